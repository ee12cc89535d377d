/*
 * Sits between the view and the interactor: shows progress, starts the send, then hides progress
 * and reports success or error from the callback. After release the view is null, so late
 * callbacks are dropped.
 */
package com.almeren.aliment.reset;

final class PasswordResetPresenterImpl implements PasswordResetPresenter, PasswordResetInteractor.PasswordResetCallback {
    private PasswordResetView view;
    private PasswordResetInteractor interactor;

    PasswordResetPresenterImpl(PasswordResetView view) {
        this.view = view;
        interactor = new PasswordResetInteractorImpl();
    }

    @Override
    public void sendPasswordResetEmail(String email) {
        // Progress is shown before the request so even an immediate callback hides it afterwards.
        view.showProgress();
        interactor.sendPasswordResetEmail(email, this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void onSuccess() {
        if (!isReleased()) {
            view.hideProgress();
            view.emailSent();
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(errorMessage);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
