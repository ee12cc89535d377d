/*
 * Starts device token registration through the interactor and passes the result to the view.
 * Unlike the reset presenter it shows no progress. release nulls the view, after which onSuccess
 * and onError do nothing.
 */
package com.almeren.aliment.services;

final class DeviceRegistrationPresenterImpl implements DeviceRegistrationPresenter, DeviceRegistrationInteractor.Callback {
    private DeviceRegistrationView view;
    private DeviceRegistrationInteractor interactor;

    DeviceRegistrationPresenterImpl(DeviceRegistrationView view) {
        this.view = view;
        interactor = new DeviceRegistrationInteractorImpl();
    }

    @Override
    public void registerDevice() {
        interactor.registerNewToken(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void onSuccess() {
        if (!isReleased()) {
            view.deviceRegisteredSuccessfully();
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (!isReleased()) {
            view.showError(errorMessage);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
