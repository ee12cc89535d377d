/*
 * Response body for a payment, holding a numeric code and a message. Two checks read it: code 200
 * means the payment went through, and code 402 means a registration is needed first.
 */
package com.almeren.aliment.domain.api;

/**
 * Answer of pay(). Like OrdersResponse, success is the body's own code, not the HTTP status.
 */
public class PaymentResponse {

    private static final int SUCCESS = 200;

    /**
     * The user has no billing registration yet, so nothing was paid.
     */
    private static final int REGISTRATION_REQUIRED = 402;

    /**
     * Stays 0 when the body has no code, which makes both checks return false.
     */
    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == SUCCESS;
    }

    /**
     * Separate from isSuccessful. Any code other than 200 or 402 makes both checks false.
     */
    public boolean registrationRequired() {
        return code == REGISTRATION_REQUIRED;
    }

    @Override
    public String toString() {
        return "PaymentResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
