/*
 * The display operations the presenter drives: progress, the order list, errors, and a delivering
 * time given in seconds.
 */
package com.almeren.aliment.orders;

import java.util.List;

interface OrdersView {

    void showOrders(List<Order> orders);

    void showProgress();

    void hideProgress();

    void showError(String error);

    void updateDeliveringTime(long time);
}
