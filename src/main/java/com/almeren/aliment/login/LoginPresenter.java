/*
 * Presenter contract for the login screen: start a sign-in attempt, and release the view.
 */
package com.almeren.aliment.login;

interface LoginPresenter {
    void tryToSignIn(String email, String password);
    void release();
}
