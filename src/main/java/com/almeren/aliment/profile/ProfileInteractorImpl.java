/*
 * Reads the signed-in user's profile from the Firebase Realtime Database under users and the
 * user's uid. prepareReference waits for the next auth state report to build the reference, and
 * loadUserInfo then reads it once. loadUserInfo needs that reference to exist first, which
 * isReferenceReady reports. Both load outcomes and reference failures reach the caller only
 * through the supplied callbacks.
 */
package com.almeren.aliment.profile;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class ProfileInteractorImpl implements ProfileInteractor {

    private DatabaseReference userReference;
    /**
     * Set once sign-out starts, so the signed-out auth state that follows is not reported as an
     * error.
     */
    private boolean signingOut = false;

    @Override
    public void loadUserInfo(final Callback callback) {
        userReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node is reported as an error rather than as an empty profile.
                if (dataSnapshot.getValue() == null) {
                    callback.onError("No profile is stored for this user.");
                } else {
                    callback.onSuccess(extractUserProfile(dataSnapshot));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void signOut() {
        signingOut = true;
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public boolean isReferenceReady() {
        return userReference != null;
    }

    @Override
    public void prepareReference(final ReferenceReadyCallback callback) {
        FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser authedUser = firebaseAuth.getCurrentUser();
                if (authedUser != null) {
                    userReference = FirebaseDatabase.getInstance().getReference("users").child(authedUser.getUid());
                    callback.onReferenceReady();
                } else if (!signingOut){
                    callback.onReferenceError("Can not create reference.");
                }
                // The listener removes itself after its first report, so each prepareReference
                // call handles exactly one auth state.
                firebaseAuth.removeAuthStateListener(this);
            }
        });
    }

    private UserProfile extractUserProfile(DataSnapshot dataSnapshot)  {
        UserProfile user = dataSnapshot.getValue(UserProfile.class);
        // The id is taken from the snapshot key, which is the user's uid under users.
        user.setId(dataSnapshot.getKey());
        return user;
    }
}
