/*
 * Connects a LoginView to a LoginInteractorImpl: tryToSignIn shows progress and passes itself to
 * the interactor as the callback, and success or error hide the progress and forward the result.
 * Once release sets view to null, later callbacks are ignored.
 */
package com.almeren.aliment.login;

final class LoginPresenterImpl implements LoginPresenter, LoginInteractor.LoginCallback {
    private LoginView view;
    private LoginInteractor interactor;

    LoginPresenterImpl(LoginView view) {
        this.view = view;
        interactor = new LoginInteractorImpl();
    }

    @Override
    public void tryToSignIn(String email, String password) {
        view.showProgress();
        interactor.signIn(email, password, this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void success() {
        if (!isReleased()) {
            view.hideProgress();
            view.signedIn();
        }
    }

    @Override
    public void error(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
