/*
 * Coordinates one payment between the view and the interactor. pay stores the place and day, shows
 * progress and asks for credentials. onSuccess then starts the payment with those credentials.
 * Each outcome reaches the view only while release has not nulled it.
 */
package com.almeren.aliment.payment;

final class PaymentPresenterImpl implements PaymentPresenter,
        PaymentInteractor.TimeCallback,
        PaymentInteractor.CredentialsCallback,
        PaymentInteractor.PaymentStatusCallback {
    private PaymentView view;
    private PaymentInteractor interactor;
    /**
     * Stored by pay because onSuccess receives only the uid and token, yet the payment also needs
     * the place and day.
     */
    private String deliveryPlace;
    private double deliveryDay;

    PaymentPresenterImpl(PaymentView paymentView) {
        this.view = paymentView;
        interactor = new PaymentInteractorImpl();
    }

    @Override
    public void pay(String departmentId, double deliveringDay) {
        deliveryPlace = departmentId;
        this.deliveryDay = deliveringDay;
        view.showProgress();
        interactor.getCredentials(this);
    }

    @Override
    public void getDeliveringTime() {
        interactor.getDeliveringTime(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void onPaymentSuccess() {
        if(!isReleased()) {
            view.hideProgress();
            view.paymentSuccess();
        }
    }

    @Override
    public void onRegistrationRequired() {
        if(!isReleased()) {
            // Progress is not hidden here, so the spinner stays behind the registration dialog
            // until the user retries or cancels.
            openRegisterPhoneNumberDialog();
        }
    }

    @Override
    public void onPaymentError(String errMessage) {
        if(!isReleased()) {
            view.hideProgress();
            view.showError(errMessage);
        }
    }

    private void openRegisterPhoneNumberDialog() {
        view.phoneNumberRegistrationRequired();
    }

    @Override
    public void onDataObtained(long time) {
        if(!isReleased()) {
            view.showDeliveringTime(time);
        }
    }

    @Override
    public void onSuccess(String uid, String token) {
        // Has no release check because it calls no view method; the outcome callbacks it leads to
        // do check.
        interactor.startPaymentProcess(uid, token, deliveryPlace, deliveryDay, this);
    }

    @Override
    public void onError(String errMessage) {
        if(!isReleased()) {
            view.hideProgress();
            view.showError(errMessage);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
