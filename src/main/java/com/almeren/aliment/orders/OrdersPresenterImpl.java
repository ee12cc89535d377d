/*
 * Builds its own interactor and registers itself as the credentials callback. When it has no
 * credentials, loadOrders first asks for them, and onCredentialsReady stores them and calls
 * loadOrders again. The delivering-time read runs separately and only updates the view.
 */
package com.almeren.aliment.orders;

import java.util.List;

/**
 * Mediates between the orders view and the interactor. It caches credentials after the first
 * success until a load fails, and ignores every callback once released.
 */
final class OrdersPresenterImpl implements OrdersPresenter, OrdersInteractor.CredentialsCallback,
        OrdersInteractor.DeliveringTimeCallback, OrdersInteractor.OrdersCallback {

    /**
     * Remembered so that onCredentialsReady can repeat the request for the same list.
     */
    private boolean delivered;
    private Credentials credentials;
    private OrdersView view;
    private OrdersInteractor interactor;

    OrdersPresenterImpl(OrdersView view) {
        this.view = view;
        interactor = new OrdersInteractorImpl(this);
    }

    @Override
    public void loadOrders(boolean delivered) {
        this.delivered = delivered;
        // On the credentials path loadOrders runs twice, so showProgress is called twice before
        // the single hideProgress.
        view.showProgress();
        if (credentials == null) {
            interactor.getCredentials(this);
        } else {
            interactor.loadOrders(credentials.uid, credentials.token, this.delivered, this);
        }
    }

    @Override
    public void getDeliveringTime() {
        interactor.getDeliveringTime(this);
    }

    @Override
    public void release() {
        // Only the view reference is dropped. Interactor work still in flight finishes and is then
        // ignored by the isReleased checks.
        view = null;
    }

    @Override
    public void onCredentialsReady(String uid, String token) {
        if (!isReleased()) {
            credentials = new Credentials(uid, token);
            loadOrders(delivered);
        }
    }

    @Override
    public void onCredentialsError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onLoadSuccess(List<Order> orders) {
        if (!isReleased()) {
            view.hideProgress();
            view.showOrders(orders);
        }
    }

    @Override
    public void onLoadError(String error) {
        // A refused load may mean an expired token, so the next load asks for new credentials.
        credentials = null;
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onDataObtained(long time) {
        if (!isReleased()) {
            view.updateDeliveringTime(time);
        }
    }

    private boolean isReleased() {
        return view == null;
    }

    private final class Credentials {

        String uid, token;

        private Credentials(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }
}
