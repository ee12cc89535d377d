/*
 * Callback the host activity must implement so the registration screen can send the user back to
 * login.
 */
package com.almeren.aliment.registration;

public interface RegistrationFragmentInteractionListener {
    void backToLoginScreen();
}
