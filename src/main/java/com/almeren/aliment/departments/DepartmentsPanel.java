/*
 * Expansion panel that lists the user's workplace departments as radio buttons and lets the user
 * confirm one as the active department. setupForUser must run first: it creates the presenter and
 * loads the active department. showActiveDepartment stores that id and loads the list, and
 * showDepartments rebuilds the buttons and checks the one tagged with the active id. The positive
 * button sends the checked id to the presenter, whose success again calls showActiveDepartment and
 * so reloads the list. The negative button restores the check to the stored active department, and
 * release detaches the presenter so late results are dropped.
 */
package com.almeren.aliment.departments;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.almeren.aliment.R;
import com.almeren.aliment.views.ExpansionPanel;
import com.almeren.aliment.views.IExpansionPanel;

import java.util.List;

public final class DepartmentsPanel extends ExpansionPanel implements DepartmentsView,
        IExpansionPanel.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * activeDepartment is the last id confirmed by the database. checkedDepartmentUid follows the
     * checked radio button and can differ from it until the user confirms.
     */
    private String activeDepartment;
    private String checkedDepartmentUid;

    private RadioGroup departments;

    private DepartmentsPresenter presenter;

    /**
     * Applied to every radio button: full width, with each button taking the height of its own
     * content.
     */
    private ViewGroup.LayoutParams LAYOUT_PARAMS = new RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public DepartmentsPanel(Context context) {
        super(context);
    }

    public DepartmentsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepartmentsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setTitle(R.string.department);

        departments = new RadioGroup(getContext());

        departments.setOnCheckedChangeListener(this);

        setContentView(departments);

        setButtonsClickListener(this);

        // The spinner stays on from inflation until the first load reports back.
        displayProgress(true);
    }

    @Override
    public void showDepartments(List<Department> departments) {
        prepareDepartmentsContainer();

        // An empty result shows the empty-list subtitle and collapses and disables the panel; a
        // later non-empty result enables it again.
        if (!departments.isEmpty()) {
            fillWithDepartments(departments);
        } else {
            handleEmptyState();
        }
    }

    @Override
    public void showActiveDepartment(String departmentId) {
        // Stored before the list loads, so addRadioButtonForDepartment can find and check the
        // matching button.
        activeDepartment = departmentId;

        presenter.loadDepartments();
    }

    @Override
    public void showProgress() {
        displayProgress(true);
    }

    @Override
    public void hideProgress() {
        displayProgress(false);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A negative id means the selection was cleared, so nothing is checked any more.
        if (checkedId < 0) {
            checkedDepartmentUid = null;
            setSubtitle(R.string.unspecified);
        } else {
            // The checked view id is mapped back to its button, whose tag holds the department id.
            checkedDepartmentUid = getDepartmentUidFromChild(checkedId);
        }
    }

    @Override
    public void onPositiveButtonClicked() {
        // With nothing checked, the panel shows a toast and turns the title red, and nothing is
        // sent.
        if (TextUtils.isEmpty(checkedDepartmentUid)) {
            Toast.makeText(getContext(), getResources().getString(R.string.set_delivery_place),
                    Toast.LENGTH_LONG).show();
            setTitleTextColor(R.color.colorRed87);
        } else {
            setTitleTextColor(R.color.colorBlack);
            presenter.changeActiveDepartment(checkedDepartmentUid);
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // Cancel returns to the confirmed state; the lookup can find no button when the active id
        // is not in the current list, and then the check is left as it is.
        if (activeDepartment == null) {
            departments.clearCheck();
        } else {
            RadioButton rb = getChild(activeDepartment);

            if (rb != null) {
                rb.setChecked(true);
            }
        }
    }

    public void setupForUser(String uid) {
        presenter = new DepartmentsPresenterImpl(this, uid);

        // Only the active department is read here; the department list follows once that id
        // arrives.
        presenter.loadActiveDepartment();
    }

    public void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Requires setupForUser to have run and release not to have run, since both presenter calls go
     * through the field.
     */
    public void reload() {
        presenter.loadActiveDepartment();
    }

    private void handleEmptyState() {
        setSubtitle(R.string.empty_list);
        collapse();
        setEnabled(false);
    }

    private void prepareDepartmentsContainer() {
        // Clearing first makes onCheckedChanged run with -1, which resets checkedDepartmentUid and
        // the subtitle before the buttons are rebuilt.
        departments.clearCheck();
        departments.removeAllViews();
    }

    private void fillWithDepartments(List<Department> departments) {
        for (Department d : departments) {
            addRadioButtonForDepartment(d);
        }

        setEnabled(true);
    }

    private void addRadioButtonForDepartment(Department department) {
        RadioButton radioButton = createRadioButtonForDepartment(department);

        // The button is added to the group before it is checked, so the group records the check
        // and onCheckedChanged stores its id.
        departments.addView(radioButton);

        if (department.getId().equals(activeDepartment)) {
            checkedDepartmentUid = activeDepartment;

            setSubtitle(getDepartmentNameFromChild(activeDepartment));

            radioButton.setChecked(true);
            setSubtitle(department.getName());
        }
    }

    private RadioButton createRadioButton() {
        AppCompatRadioButton rb = new AppCompatRadioButton(getContext());

        rb.setLayoutParams(LAYOUT_PARAMS);

        return rb;
    }

    private RadioButton createRadioButtonForDepartment(Department department) {
        RadioButton radioButton = createRadioButton();

        radioButton.setText(department.getName());
        // The tag holds the department id; getChild(String) finds a button through it.
        radioButton.setTag(department.getId());

        return radioButton;
    }

    private String getDepartmentNameFromChild(String tag) {
        return getChild(tag).getText().toString();
    }

    private String getDepartmentUidFromChild(int id) {
        return (String) getChild(id).getTag();
    }

    private RadioButton getChild(String tag) {
        return departments.findViewWithTag(tag);
    }

    private RadioButton getChild(int id) {
        return departments.findViewById(id);
    }

    public String getActiveDepartmentId() {
        return activeDepartment;
    }

    /**
     * Requires a button for the active department to exist, that is, the list has been shown and
     * contains that id.
     */
    public String getActiveDepartmentName() {
        return getDepartmentNameFromChild(activeDepartment);
    }

    /**
     * True until the active department has loaded and whenever the database holds none.
     */
    public boolean isEmpty() {
        return activeDepartment == null;
    }
}
