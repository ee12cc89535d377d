// Stand-in for the Firebase Instance ID SDK (no Firebase artifact is served): one token for this
// app install (this process).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "stand-in-iid-token." + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This is never null here, unlike the SDK, which can return null before a token exists.
     */
    public String getToken() {
        return token;
    }
}
