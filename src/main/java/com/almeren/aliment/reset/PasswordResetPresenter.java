package com.almeren.aliment.reset;

/**
 * Owned by PasswordResetFragment, which creates it in onCreate and releases it in onDestroy.
 */
interface PasswordResetPresenter {
    /**
     * Requests a password reset email.
     * @param email address the reset email is sent to
     */
    void sendPasswordResetEmail(String email);

    /**
     * Removes view reference.
     */
    void release();
}
