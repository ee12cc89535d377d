package com.almeren.aliment.services;

/**
 * Implemented by MyFirebaseInstanceIdService, which only logs both outcomes.
 */
interface DeviceRegistrationView {
    /**
     * Informs about successful operation.
     */
    void deviceRegisteredSuccessfully();

    /**
     * Informs about failed operation
     * @param errorMessage which will be informed about failed operation
     */
    void showError(String errorMessage);
}
