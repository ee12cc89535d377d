package com.almeren.aliment.auth;

/**
 * Interracts with user preferences and auth state provider.
 */
interface AuthInteractor {

    /**
     * @return true if screen showing required, otherwise false.
     */
    boolean isOnboardingScreenRequired();

    /**
     * Saves flag. Onboarding screen wouldn't show anymore.
     */
    void onboardingScreenPassed();

    /**
     * @return true if no user is signed in, otherwise false.
     */
    boolean isLoginRequired();

    /**
     * Drops held references. The instance should not be used afterwards.
     */
    void release();
}
