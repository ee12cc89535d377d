/*
 * Request body of the orders call: a user and their token.
 */
package com.almeren.aliment.domain.api;

public class OrdersRequest {

    private String user;
    private String token;

    public OrdersRequest(String user, String token) {
        this.user = user;
        this.token = token;
    }
}
