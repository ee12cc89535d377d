package com.almeren.aliment.services;

/**
 * Fetches the current token and registers it. The outcome arrives through Callback, possibly after
 * registerNewToken returns.
 */
interface DeviceRegistrationInteractor {
    /**
     * Fetches latest device token and registers device for the received/data push messages
     * @param callback will be notified about the result
     */
    void registerNewToken(Callback callback);

    /**
     * Implemented by DeviceRegistrationPresenterImpl, which ignores both calls once released.
     */
    interface Callback {
        /**
         * Will be called on successful registration
         */
        void onSuccess();

        /**
         * Will be called on failed operation
         * @param errorMessage which will be informed about failed operation
         */
        void onError(String errorMessage);
    }
}
