/*
 * Mediates between a phone view and an interactor keyed by user id, showing progress before each
 * request and passing results back.
 */
package com.almeren.aliment.phone;

final class PhonePresenterImpl implements PhonePresenter, PhoneInteractor.Callback {

    private PhoneView view;
    private PhoneInteractor interactor;

    PhonePresenterImpl(PhoneView view, String uid) {
        this.view = view;
        // Each presenter owns its own interactor, created for the given uid.
        this.interactor = new PhoneInteractorImpl(uid);
    }

    @Override
    public void loadPhoneNumber() {
        view.showProgress();
        interactor.loadNumber(this);
    }

    @Override
    public void updatePhoneNumber(String newPhoneNumber) {
        view.showProgress();
        interactor.updateNumber(newPhoneNumber, this);
    }

    @Override
    public void release() {
        // Dropping the view makes isReleased true, so callbacks that arrive after release are
        // ignored instead of touching a discarded view.
        view = null;
    }

    @Override
    public void onSuccess(String phoneNumber) {
        if (!isReleased()) {
            view.hideProgress();
            view.showPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
