/*
 * Expandable panel that shows and edits a user's phone number and acts as the view side of a
 * presenter pair. After inflation it shows progress until setupForUser creates a presenter bound
 * to this panel and starts a load, and results come back through the PhoneView methods. The
 * positive button submits the edited text, while the negative button reloads the stored number and
 * so discards edits in the field. release should be called before the panel is discarded so that
 * late results are dropped.
 */
package com.almeren.aliment.phone;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeren.aliment.R;
import com.almeren.aliment.views.ExpansionPanel;
import com.almeren.aliment.views.IExpansionPanel;

public final class PhonePanel extends ExpansionPanel implements PhoneView, IExpansionPanel.OnClickListener {

    @BindView(R.id.et_phone) EditText etPhone;
    private PhonePresenter presenter;
    private Runnable onCollapseAction;

    public PhonePanel(Context context) {
        super(context);
    }

    public PhonePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhonePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(getContext(), R.layout.view_enter_new_phone_number, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setTitle(R.string.strex_betaling);
        setSubtitle(R.string.unspecified);
        setButtonsClickListener(this);
        // Progress stays on until the first load result arrives through hideProgress.
        displayProgress(true);
    }

    @Override
    public void collapse() {
        super.collapse();
        // The collapse action is only run outside the layout editor's preview.
        if (!isInEditMode()) {
            onCollapseAction.run();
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
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        setPhone(phoneNumber);
    }

    @Override
    public void onPositiveButtonClicked() {
        presenter.updatePhoneNumber(getPhone());
    }

    @Override
    public void onNegativeButtonClicked() {
        presenter.loadPhoneNumber();
    }

    /**
     * Creates a presenter for uid and immediately starts loading its stored number.
     */
    public void setupForUser(String uid) {
        presenter = new PhonePresenterImpl(this, uid);
        presenter.loadPhoneNumber();
    }

    public void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    public void setOnCollapseAction(Runnable action) {
        onCollapseAction = action;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getPhone());
    }

    /**
     * An empty or null number leaves the field and subtitle unchanged and only turns the title
     * red, marking the value as missing.
     */
    private void setPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            setTitleTextColor(R.color.colorRed87);
        } else {
            etPhone.setText(phone);
            setSubtitle(phone);
            setTitleTextColor(R.color.colorBlack);
        }
    }

    private String getPhone() {
        return etPhone.getEditableText().toString();
    }
}
