/*
 * Shows an email form that asks a presenter to send a password reset email, with a blocking
 * progress dialog while the request runs and a toast for the outcome. The host context must
 * implement PasswordResetFragmentInteractionListener, which is used to go back to login after
 * success or when the remember button is pressed. The presenter lives from onCreate to onDestroy,
 * while view bindings live from onCreateView to onDestroyView, so the presenter outlasts a
 * recreated view.
 */
package com.almeren.aliment.reset;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almeren.aliment.R;

public final class PasswordResetFragment extends Fragment implements PasswordResetView {
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * Set in onAttach and null after onDetach; the click handlers and emailSent use it without a
     * null check.
     */
    private PasswordResetFragmentInteractionListener listener;
    private PasswordResetPresenter presenter;
    private Unbinder unbinder;
    /**
     * Created lazily by the first showProgressDialog call and then reused for later requests.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast: attaching to a host that does not implement the listener throws a
        // RuntimeException at once, rather than failing later on a button press.
        if (!(context instanceof PasswordResetFragmentInteractionListener)) {
            throw new RuntimeException(context + " must implement PasswordResetFragmentInteractionListener!");
        } else {
            this.listener = (PasswordResetFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same presenter serves every view this
        // fragment inflates until onDestroy.
        presenter = new PasswordResetPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the presenter ignores late results, so no toast or navigation happens on a
        // destroyed fragment; the dialog their hideProgress would close is dismissed here.
        presenter.release();
        hideProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_reset, container, false);

        return setupComponents(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears etEmail and both click listeners; each unbind must follow exactly one bind from
        // setupComponents, because a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Binds etEmail and the two click handlers to the inflated root and returns that same view.
     */
    public View setupComponents(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.btn_send_email)
    void tryToSendEmail() {
        String email = getText(etEmail);

        // Only non-empty text reaches the presenter; no format check is done, so "abc" or "  " is
        // sent as typed.
        if (isInputValid(email)) {
            presenter.sendPasswordResetEmail(email);
        }
    }

    @OnClick(R.id.btn_remember)
    void rememberPassword() {
        listener.backToLoginScreen();
    }

    private boolean isInputValid(String email) {
        boolean valid = true;

        // isEmpty is true only for null or length zero, so a blank of spaces is not caught here.
        if (TextUtils.isEmpty(email)) {
            valid = false;
            etEmail.setError(getString(R.string.error_must_not_be_blank));
        }

        return valid;
    }

    @Override
    public void emailSent() {
        Toast.makeText(getContext(), R.string.success, Toast.LENGTH_LONG).show();
        // Success both shows a toast and navigates back through the listener.
        listener.backToLoginScreen();
    }

    @Override
    public void showProgress() {
        showProgressDialog(getString(R.string.sending_email));
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    private String getText(EditText editText) {
        return editText.getEditableText().toString();
    }

    private void showProgressDialog(String message) {
        // Reuses the existing dialog so repeated requests don't stack new dialogs.
        if (!dialogExist()) {
            progressDialog = createProgressDialog();
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden, so hideProgress
        // and onDestroy can both call it.
        if (dialogExist() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean dialogExist() {
        return progressDialog != null;
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so only hideProgress or onDestroy can close it while the request runs.
        progressDialog.setCancelable(false);

        return progressDialog;
    }
}
