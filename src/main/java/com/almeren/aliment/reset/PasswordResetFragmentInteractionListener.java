package com.almeren.aliment.reset;

/**
 * Implemented by the activity hosting PasswordResetFragment, which checks this in onAttach.
 */
public interface PasswordResetFragmentInteractionListener {
    /**
     * Returns screen to the login screen
     */
    void backToLoginScreen();
}
