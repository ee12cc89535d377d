package com.almeren.aliment.auth;

/**
 * Base class for all Auth screen presenters.
 */
interface AuthPresenter {

    /**
     * @return true if screen showing required, otherwise false.
     */
    boolean isOnboardingScreenRequired();

    /**
     * Notifys about onboarding screen view.
     * Onboarding screen won't be requested anymore.
     */
    void onboardingScreenPassed();

    /**
     * Retrieves user auth state.
     * In return the Activity will manage the UI.
     */
    void checkAuthState();

    /**
     * This assumed to be release resources.
     */
    void release();
}
