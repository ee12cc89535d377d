/*
 * Declares profile access: a user reference is prepared before user info is loaded, each step has
 * its own callback, and sign-out is also offered.
 */
package com.almeren.aliment.profile;

interface ProfileInteractor {

    interface Callback {
        void onSuccess(UserProfile user);
        void onError(String error);
    }

    interface ReferenceReadyCallback {
        void onReferenceReady();
        void onReferenceError(String error);
    }

    boolean isReferenceReady();
    void loadUserInfo(Callback callback);
    void prepareReference(ReferenceReadyCallback callback);
    void signOut();
}
