/*
 * Sign-in screen acting as the view in a model-view-presenter setup: the login button reads the
 * email and password fields, checks they are not blank and passes them to LoginPresenterImpl. The
 * presenter calls back through the LoginView methods to show or hide a progress dialog, report an
 * error or signal success. Navigation to registration, password reset and the signed-in state is
 * handed to the host, which must implement LoginFragmentInteractionListener. The presenter is
 * created in onCreate and released in onDestroy; views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.almeren.aliment.login;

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

public final class LoginFragment extends Fragment implements LoginView {
    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_password)
    EditText etPassword;

    private LoginFragmentInteractionListener listener;
    private LoginPresenter presenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host cannot receive navigation callbacks; onDetach clears listener
        // again.
        if (context instanceof LoginFragmentInteractionListener) {
            listener = (LoginFragmentInteractionListener) context;
        } else throw new RuntimeException(context + " must implement LoginFragmentInteractionListener!");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One presenter per fragment instance, created before any view exists and kept until
        // onDestroy releases it.
        presenter = new LoginPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter, so sign-in results that arrive later are
        // dropped; their hideProgress never comes, so the dialog is dismissed here.
        presenter.release();
        hideProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return setupComponents(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private View setupComponents(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void signedIn() {
        listener.userSignedIn();
    }

    @Override
    public void showProgress() {
        showProgressDialog("Velkommen inn…");
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.btn_login)
    void tryToSignIn() {
        final String login = getText(etEmail);
        final String password = getText(etPassword);
        // Blank fields stop the attempt here and get an inline error instead of reaching the
        // presenter.
        if (isInputsValid(login, password)) {
            presenter.tryToSignIn(login, password);
        }
    }

    @OnClick(R.id.btn_register)
    void showRegisterFragment() {
        listener.showRegistrationScreen();
    }

    @OnClick(R.id.btn_reset_password)
    void showPasswordResetFragment() {
        listener.showPasswordResetScreen();
    }

    /**
     * Checks email first, so when both fields are blank only the email field gets an error: an
     * empty email and an empty password yield one error and false.
     */
    private boolean isInputsValid(String login, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(login)) {
            etEmail.setError(getString(R.string.error_must_not_be_blank));

        } else if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.error_must_not_be_blank));
        } else {
            result = true;
        }
        return result;
    }

    private String getText(EditText editText) {
        return editText.getEditableText().toString();
    }

    private void showProgressDialog(String message) {
        // The dialog is created on first use and reused, so later attempts only update its
        // message.
        if (!dialogExist()) {
            progressDialog = createProgressDialog();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (dialogExist() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean dialogExist() {
        return progressDialog != null;
    }

    private ProgressDialog createProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setIndeterminate(true);
        // Not cancelable, so only hideProgress or onDestroy closes it.
        dialog.setCancelable(false);
        return dialog;
    }
}
