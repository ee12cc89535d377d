/*
 * Operations the presenter calls on the login screen to show progress, errors and sign-in success.
 */
package com.almeren.aliment.login;

interface LoginView {
    void signedIn();
    void showProgress();
    void hideProgress();
    void showError(String error);
}
