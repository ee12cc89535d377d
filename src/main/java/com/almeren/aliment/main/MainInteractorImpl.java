/*
 * Turns Firebase sign-in state into a per-user cart reference and streams the cart's total count
 * to a listener. When an auth change reports a signed-in user, it builds a carts/uid/meals
 * reference and calls onReferenceReady, after which the caller is expected to call subscribe. Each
 * database change is summed by calcSize and passed to the CartSizeListener. release removes both
 * the auth listener and the value listener.
 */
package com.almeren.aliment.main;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class MainInteractorImpl implements MainInteractor, FirebaseAuth.AuthStateListener {

    private MainInteractor.ReferenceReadyListener referenceListener;
    private DatabaseReference cartsReference;
    private ValueEventListener valueListener;
    private FirebaseAuth auth;

    /**
     * Registering here makes FirebaseAuth report the current state to onAuthStateChanged, so
     * onReferenceReady can fire without any further call.
     */
    MainInteractorImpl(MainInteractor.ReferenceReadyListener listener) {
        referenceListener = listener;
        auth = FirebaseAuth.getInstance();
        auth.addAuthStateListener(this);
    }

    @Override
    public void subscribe(final MainInteractor.CartSizeListener listener) {
        // Requires cartsReference, which is set only once a signed-in user has been seen; the
        // returned listener is kept so release and later auth changes can detach it.
        valueListener = cartsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onSizeChanged(calcSize(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void release() {
        auth.removeAuthStateListener(this);
        if (valueListener != null) {
            cartsReference.removeEventListener(valueListener);
            valueListener = null;
        }
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        // Each event detaches the cart listener of the previous reference. The auth listener stays
        // until release(), so a later sign-in is still seen.
        if (valueListener != null) {
            cartsReference.removeEventListener(valueListener);
            valueListener = null;
        }
        if (user != null) { // user logged in
            cartsReference = FirebaseDatabase.getInstance().getReference("carts").child(user.getUid()).child("meals");
            referenceListener.onReferenceReady();
        }
    }

    /**
     * Adds up the integer value of each child, so children holding 2 and 3 give 5, and no children
     * give 0.
     */
    private int calcSize(DataSnapshot dataSnapshot) {
        int size = 0;
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            size += ds.getValue(Integer.class);
        }
        return size;
    }

}
