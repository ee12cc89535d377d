/*
 * Actions the screen asks of its payment logic, plus release on teardown.
 */
package com.almeren.aliment.payment;

interface PaymentPresenter {
    void pay(String departmentId, double deliveringDay);
    void getDeliveringTime();
    void release();
}
