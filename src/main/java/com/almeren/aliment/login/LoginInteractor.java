/*
 * Contract for signing in, reporting the outcome through LoginCallback's success or an error
 * message.
 */
package com.almeren.aliment.login;

interface LoginInteractor {
    void signIn(String email, String password, LoginCallback callback);

    interface LoginCallback {
        void success();
        void error(String error);
    }
}
