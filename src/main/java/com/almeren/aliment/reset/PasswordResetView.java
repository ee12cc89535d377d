/*
 * Screen actions the reset presenter calls for progress and outcome.
 */
package com.almeren.aliment.reset;

interface PasswordResetView {
    void emailSent();

    void showProgress();

    void hideProgress();

    void showError(String error);
}
