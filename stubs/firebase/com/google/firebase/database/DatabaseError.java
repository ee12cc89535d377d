// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served).
// The in-memory database never cancels a read, so nothing here creates one yet.
package com.google.firebase.database;

/**
 * Only a message here; the SDK class also carries an error code and details.
 */
public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
