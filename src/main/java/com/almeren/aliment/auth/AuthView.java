package com.almeren.aliment.auth;

/**
 * Manages authorisation user interface.
 */
interface AuthView {

    /**
     * Shows login screen.
     */
    void showLoginScreen();

    /**
     * Skip user authorisation and start Main Activity.
     */
    void skipAuth();
}
