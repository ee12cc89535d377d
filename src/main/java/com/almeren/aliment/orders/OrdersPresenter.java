/*
 * The actions the orders view asks of its presenter.
 */
package com.almeren.aliment.orders;

interface OrdersPresenter {

    /**
     * true asks for completed orders and false for active ones.
     */
    void loadOrders(boolean delivered);

    void getDeliveringTime();

    void release();
}
