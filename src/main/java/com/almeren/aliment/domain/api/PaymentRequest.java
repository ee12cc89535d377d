/*
 * Request body of the payment call: user, token, delivery date as a double, and delivery
 * destination.
 */
package com.almeren.aliment.domain.api;

public class PaymentRequest {

    private String user;
    private String token;
    private double delivery_date;
    private String deliver_to;

    public PaymentRequest(String user, String token, double delivery_date, String deliver_to) {
        this.user = user;
        this.token = token;
        this.delivery_date = delivery_date;
        this.deliver_to = deliver_to;
    }
}
