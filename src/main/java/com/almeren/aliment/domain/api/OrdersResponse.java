/*
 * Result of the orders call: a numeric code, a message and a list of orders. Success is judged by
 * the code alone.
 */
package com.almeren.aliment.domain.api;

import com.almeren.aliment.domain.api.models.ApiOrder;

import java.util.List;

public class OrdersResponse {

    private static final int SUCCESS = 200;

    private int code;

    private String message;

    private List<ApiOrder> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For example, code 200 gives true and 201 gives false, whatever the message says.
     */
    public boolean isSuccessful() {
        return code == SUCCESS;
    }

    public List<ApiOrder> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "OrdersResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
