/*
 * Screen operations the presenter calls to show progress, results, delivery time and errors.
 */
package com.almeren.aliment.payment;

interface PaymentView {
    void showProgress();
    void hideProgress();
    void paymentSuccess();
    void showDeliveringTime(long time);
    void phoneNumberRegistrationRequired();
    void showError(String errMessage);
}
