/*
 * The work the orders presenter hands off: getting the signed-in user's id and token, loading that
 * user's orders, and reading the delivering time. loadOrders needs the uid and token that a
 * credentials result supplies. Results come back asynchronously through the nested callbacks.
 */
package com.almeren.aliment.orders;

import java.util.List;

interface OrdersInteractor {

    void getCredentials(CredentialsCallback callback);

    /**
     * isDelivered picks delivered orders when true and pending ones when false.
     */
    void loadOrders(String uid, String token, boolean isDelivered, OrdersCallback callback);

    void getDeliveringTime(DeliveringTimeCallback callback);

    void release();

    interface CredentialsCallback {

        void onCredentialsReady(String uid, String token);

        void onCredentialsError(String error);
    }

    interface OrdersCallback {

        void onLoadSuccess(List<Order> orders);

        void onLoadError(String error);
    }

    interface DeliveringTimeCallback {

        void onDataObtained(long time);
    }
}
