package com.almeren.aliment.services;

/**
 * Owned by MyFirebaseInstanceIdService, created in onCreate and released in onDestroy.
 */
interface DeviceRegistrationPresenter {
    /**
     * Registers device for the receive data/push notifications
     */
    void registerDevice();

    /**
     * Nulls view
     */
    void release();
}
