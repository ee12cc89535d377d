/*
 * Calls the presenter uses to drive the cart screen: progress, errors, items, user id, workplace
 * name and holiday period.
 */
package com.almeren.aliment.cart;

import java.util.List;

interface CartView {
    void showProgress();

    void hideProgress();

    void showError(String error);

    void handleUserId(String uid);

    void showCartItems(List<CartItem> data);

    /**
     * Signals a successful write so that the view can reload.
     */
    void cartUpdated();

    void saveWorkplaceName(String workplaceName);

    void setHolidayPeriod(HolidayPeriod holidayPeriod);
}
