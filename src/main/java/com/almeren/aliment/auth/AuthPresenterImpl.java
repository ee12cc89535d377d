/*
 * Forwards onboarding queries to the interactor and turns the auth check into exactly one of two
 * view calls.
 */
package com.almeren.aliment.auth;

import android.content.Context;

final class AuthPresenterImpl implements AuthPresenter {

    private AuthView view;
    private AuthInteractor interactor;

    AuthPresenterImpl(AuthView view, Context context) {
        this.view = view;
        this.interactor = new AuthInteractorImpl(context);
    }

    @Override
    public boolean isOnboardingScreenRequired() {
        return interactor.isOnboardingScreenRequired();
    }

    @Override
    public void onboardingScreenPassed() {
        interactor.onboardingScreenPassed();
    }

    @Override
    public void checkAuthState() {
        // After release the view is null, so the check returns without touching it.
        if (isReleased()) return;

        if (interactor.isLoginRequired()) {
            view.showLoginScreen();
        } else {
            view.skipAuth();
        }
    }

    @Override
    public void release() {
        // The onboarding methods have no release guard and go straight to the released interactor.
        interactor.release();
        view = null;
    }

    private boolean isReleased() {
        return view == null;
    }
}
