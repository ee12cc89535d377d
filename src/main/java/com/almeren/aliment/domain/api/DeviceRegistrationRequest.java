/*
 * Holds the user id and registration token sent as the request body of the register call.
 */
package com.almeren.aliment.domain.api;

public class DeviceRegistrationRequest {

    private String user_id;
    private String reg_token;

    public DeviceRegistrationRequest(String user_id, String reg_token) {
        this.user_id = user_id;
        this.reg_token = reg_token;
    }
}
