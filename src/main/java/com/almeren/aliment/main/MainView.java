/*
 * Screen side, fed by the presenter with cart totals and error text.
 */
package com.almeren.aliment.main;

interface MainView {

    void showError(String message);

    void updateCartSize(int size);

}
