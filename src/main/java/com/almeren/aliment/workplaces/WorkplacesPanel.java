/*
 * Shows the user's workplaces in an expandable panel as radio buttons and lets the user pick one
 * and confirm it. It is the view for WorkplacesPresenterImpl. setupForUser creates the presenter
 * and first loads the stored workplace id, then showCurrentWorkplace loads the list if no buttons
 * exist yet, and showWorkplacesList builds one button per workplace, checking the one matching
 * currentWorkplaceId. Checking a button only records its id. The positive button sends that id to
 * the presenter, whose success ends in showCurrentWorkplace again, which notifies the listener and
 * updates the subtitle; the negative button re-reads the stored id.
 */
package com.almeren.aliment.workplaces;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.almeren.aliment.R;
import com.almeren.aliment.views.ExpansionPanel;
import com.almeren.aliment.views.IExpansionPanel;

import java.util.List;

/*
 NOTE Requires #setupForUser() to be called for initial setup.

            Call #release() on Activity destroy.

            Implement OnWorkplaceChangeListener if you need to know when user changes workplace.
 */
public class WorkplacesPanel extends ExpansionPanel implements
        WorkplacesView,
        RadioGroup.OnCheckedChangeListener,
        IExpansionPanel.OnClickListener {

    /**
     * Shared by every created button: full width, with height wrapping its text.
     */
    private static final ViewGroup.LayoutParams LAYOUT_PARAMS =
            new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private OnWorkplaceChangeListener listener;

    /**
     * currentWorkplaceId is the id last reported as stored, while checkedWorkplaceId is the id of
     * the last checked button, which may not be saved yet.
     */
    private String currentWorkplaceId;
    private String checkedWorkplaceId;

    private WorkplacesPresenter presenter;

    private RadioGroup rgWorkplaces;

    public WorkplacesPanel(Context context) {
        super(context);
    }

    public WorkplacesPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkplacesPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnWorkplaceChangeListener l) {
        listener = l;
    }

    public void removeListener() {
        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setTitle(R.string.workplace);
        setSubtitle(R.string.unspecified);

        // The group holds only workplace buttons, so its child count tells whether the list has
        // been loaded.
        rgWorkplaces = new RadioGroup(getContext());
        rgWorkplaces.setOnCheckedChangeListener(this);

        setContentView(rgWorkplaces);

        setButtonsClickListener(this);
        // Progress stays visible until the presenter reports its first result.
        displayProgress(true);
    }

    @Override
    public void showWorkplacesList(List<Workplace> data) {
        // Old buttons are removed first so a reload does not add duplicates.
        prepareWorkplacesContainer();

        if (!data.isEmpty()) {
            fillWithWorkplaces(data);
        }
        else {
            handleEmptyState();
        }
    }

    @Override
    public void showCurrentWorkplace(String workplaceUid) {
        currentWorkplaceId = workplaceUid;
        // With no buttons yet, the list is loaded first, and the buttons then take their checked
        // state and the subtitle from the currentWorkplaceId set just above.
        if (rgWorkplaces.getChildCount() < 1) {
            presenter.loadWorkplaces();
        }
        else {
            if (listenerSpecified()) {
                notifyListener();
            }
            // No stored workplace has no button to take the name from.
            if (workplaceUid == null) {
                setSubtitle(R.string.unspecified);
            } else {
                setSubtitle(getWorkplaceNameFromChild(workplaceUid));
            }
        }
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
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // -1 means the selection was cleared
        if (checkedId >= 0) {
            // Maps the view id of the checked button back to the workplace id held in its tag.
            checkedWorkplaceId = getWorkplaceUidFromChild(checkedId);
        }
    }

    @Override
    public void onPositiveButtonClicked() {
        // Does nothing when nothing is checked or the checked workplace is already stored, so no
        // needless write is made; with current "a" and checked "a", nothing is sent.
        if (checkedWorkplaceId != null && !checkedWorkplaceId.equals(currentWorkplaceId)) {
            presenter.changeWorkplace(checkedWorkplaceId);
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // Re-reads the stored id, which refreshes the subtitle and notifies the listener but
        // leaves the checked button as it is.
        presenter.loadCurrentWorkplace();
    }

    /**
     * Must run after inflation, because the result path uses rgWorkplaces, which onFinishInflate
     * creates.
     */
    public void setupForUser(String currentUserUid) {
        presenter = new WorkplacesPresenterImpl(this, currentUserUid);
        presenter.loadCurrentWorkplace();
    }

    /**
     * Once the presenter drops this view, database results that arrive later are ignored; nulling
     * presenter makes a second call do nothing.
     */
    public void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    private boolean listenerSpecified() {
        return listener != null;
    }

    private void notifyListener() {
        listener.onWorkplaceChanged();
    }

    private void prepareWorkplacesContainer() {
        // clearCheck reports -1 to onCheckedChanged, which leaves checkedWorkplaceId as it was.
        rgWorkplaces.clearCheck();
        rgWorkplaces.removeAllViews();
    }

    /**
     * The panel is collapsed and disabled, and fillWithWorkplaces enables it again when a later
     * load has entries.
     */
    private void handleEmptyState() {
        setSubtitle(R.string.empty_list);

        collapse();
        setEnabled(false);
    }

    private void fillWithWorkplaces(List<Workplace> workplaces) {
        for (Workplace w: workplaces) {
            addRadioButtonForWorkplace(w);
        }
        setEnabled(true);
    }

    private void addRadioButtonForWorkplace(Workplace workplace) {
        RadioButton radioButton = createRadioButtonForWorkplace(workplace);
        rgWorkplaces.addView(radioButton);

        // Checking the button fires onCheckedChanged, so checkedWorkplaceId also becomes the
        // current id and the positive button sends nothing until another button is chosen.
        if (workplace.getId().equals(currentWorkplaceId)) {
            radioButton.setChecked(true);
            setSubtitle(workplace.getName());
        }
    }

    private RadioButton createRadioButtonForWorkplace(Workplace workplace) {
        RadioButton radioButton = createRadioButton();
        radioButton.setText(workplace.getName());
        // The tag holds the workplace id, which getChild(String) searches by and
        // getWorkplaceUidFromChild reads back.
        radioButton.setTag(workplace.getId());
        return radioButton;
    }

    private RadioButton createRadioButton() {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
        radioButton.setLayoutParams(LAYOUT_PARAMS);
        return radioButton;
    }

    private String getWorkplaceNameFromChild(String workplaceId) {
        return getChild(workplaceId).getText().toString();
    }

    private String getWorkplaceUidFromChild(int id) {
        return (String) getChild(id).getTag();
    }

    private RadioButton getChild(String id) {
        return rgWorkplaces.findViewWithTag(id);
    }

    private RadioButton getChild(int id) {
        return rgWorkplaces.findViewById(id);
    }

    /**
     * Called when a stored id is reported while buttons are already shown, that is after a change
     * or a negative-button reload.
     */
    public interface OnWorkplaceChangeListener {
        void onWorkplaceChanged();
    }
}
