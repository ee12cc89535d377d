// Stand-in for the Firebase Auth SDK (no Firebase artifact is served).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Only a uid and a token are kept here, unlike the SDK's abstract FirebaseUser, which also gives
 * the e-mail address and profile data.
 */
public class FirebaseUser {

    private final String uid;
    private String token;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * An ID token the API stand-in accepts for this user (FirebaseAuth.verifyIdToken); a forced
     * refresh issues a new one, the old ones stay valid.
     */
    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        synchronized (this) {
            if (token == null || forceRefresh) {
                token = FirebaseAuth.issueToken(uid);
            }
        }
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        source.setResult(new GetTokenResult(token));
        return source.getTask();
    }

    @Override
    public String toString() {
        return "FirebaseUser { uid = " + uid + " }";
    }
}
