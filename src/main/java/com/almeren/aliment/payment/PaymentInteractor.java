/*
 * Contract for the three asynchronous steps behind a payment: getting a user id and token,
 * submitting the payment, and reading the delivery time. Each step reports through its own
 * callback interface instead of returning a value.
 */
package com.almeren.aliment.payment;

interface PaymentInteractor {

    interface CredentialsCallback {
        void onSuccess(String uid, String token);
        void onError(String errMessage);
    }

    interface PaymentStatusCallback {
        void onPaymentSuccess();
        void onRegistrationRequired();
        void onPaymentError(String errMessage);
    }

    interface TimeCallback {
        void onDataObtained(long time);
    }

    void getCredentials(CredentialsCallback callback);
    void startPaymentProcess(String uid, String fireBaseToken, String preferableDept, double deliveringDay, PaymentStatusCallback callback);
    void getDeliveringTime(TimeCallback callback);
}
