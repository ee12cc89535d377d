/*
 * Host callbacks for the cart: the checked payment parameters and each change of the order total.
 */
package com.almeren.aliment.cart;

public interface CartFragmentInteractionListener {
    void onPaymentParametersReady(String workplaceName, String departmentName,
                                  String departmentId,
                                  double deliveryDay);
    void onOrderAmountChanged(double amount);
}
