// Stand-in for the Firebase Auth SDK (no Firebase artifact is served).
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
