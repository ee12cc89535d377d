/*
 * Response body holding a numeric code and a message; only code 200 counts as success.
 */
package com.almeren.aliment.domain.api;

/**
 * Answer of register(). Like OrdersResponse, success is the body's own code, not the HTTP status.
 */
public class DeviceRegistrationResponse {

    private static final int SUCCESS = 200;

    /**
     * Stays 0 when the body carries no code, and isSuccessful treats 0 as a failure.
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

    @Override
    public String toString() {
        return "DeviceRegistrationResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
