/*
 * Declares asynchronous loading and updating of a phone number, reported through one callback.
 */
package com.almeren.aliment.phone;

interface PhoneInteractor {

    interface Callback {
        void onSuccess(String phoneNumber);
        void onError(String error);
    }

    void loadNumber(Callback callback);
    void updateNumber(String number, Callback callback);
}
