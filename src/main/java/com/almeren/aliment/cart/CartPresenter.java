/*
 * Actions the cart screen asks of its presenter; release stops later results from reaching the
 * view.
 */
package com.almeren.aliment.cart;

interface CartPresenter {
    void loadItems(boolean showInfo);

    void loadHolidayPeriod();

    void updateAmount(String id, int amount);

    void clean();

    void release();
}
