package com.almeren.aliment.reset;

/**
 * Sends the request. The result arrives through the callback rather than as a return value, so it
 * may come after the call returns.
 */
interface PasswordResetInteractor {
    /**
     * Sends password reset email
     * @param email used to send
     * @param callback will be informed about result
     */
    void sendPasswordResetEmail(String email, PasswordResetCallback callback);

    /**
     * Implemented by PasswordResetPresenterImpl, which ignores both calls after release.
     */
    interface PasswordResetCallback {
        /**
         * Will be called on successfully operation
         */
        void onSuccess();

        /**
         * Will be called on error. Will inform about error message
         * @param errorMessage to inform
         */
        void onError(String errorMessage);
    }
}
