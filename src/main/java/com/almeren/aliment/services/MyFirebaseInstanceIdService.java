/*
 * On every token refresh, asks the presenter to register the device with the new token; the result
 * is only written to the debug log under TAG. The presenter exists from onCreate to onDestroy, and
 * results arriving after destroy are dropped by the released presenter.
 */
package com.almeren.aliment.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public final class MyFirebaseInstanceIdService extends FirebaseInstanceIdService implements DeviceRegistrationView {
    public static final String TAG = MyFirebaseInstanceIdService.class.getSimpleName();
    private DeviceRegistrationPresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new DeviceRegistrationPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onTokenRefresh() {
        // Registration is restarted on each refresh, with no check for one already running.
        presenter.registerDevice();
    }

    @Override
    public void deviceRegisteredSuccessfully() {
        Log.d(TAG, "deviceRegisteredSuccessfully: ");
    }

    @Override
    public void showError(String errorMessage) {
        Log.d(TAG, "showError() called with: errorMessage = [" + errorMessage + "]");
    }
}
