/*
 * Callbacks the host activity must implement so LoginFragment can hand off navigation and sign-in
 * success.
 */
package com.almeren.aliment.login;

public interface LoginFragmentInteractionListener {
    void userSignedIn();
    void showPasswordResetScreen();
    void showRegistrationScreen();
}
