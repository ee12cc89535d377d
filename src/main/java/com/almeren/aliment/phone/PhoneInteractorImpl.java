/*
 * Gives the phone screen one database location per user and two asynchronous operations on it: a
 * one-time read and an overwrite. Both report through the same Callback, with onSuccess carrying
 * the number and onError carrying a message. Each call returns at once and reports later.
 */
package com.almeren.aliment.phone;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads and writes the phone number kept under users/<uid>/phone_number.
 */
final class PhoneInteractorImpl implements PhoneInteractor {

    private static final String PHONE_NUMBER_REFERENCE = "phone_number";

    /**
     * Built once in the constructor and used by both operations, so an instance serves a single
     * uid.
     */
    private DatabaseReference numberReference;

    PhoneInteractorImpl(String uid) {
        numberReference = FirebaseDatabase.getInstance().getReference("users").child(uid)
                .child(PHONE_NUMBER_REFERENCE);
    }

    @Override
    public void loadNumber(final Callback callback) {
        // One-time read. Gives null if no number has been saved yet.
        numberReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                callback.onSuccess(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Runs when the read is denied or fails; onSuccess is then not called.
                callback.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Overwrites whatever was stored; passing null removes the value, as the database does for a
     * null write.
     */
    @Override
    public void updateNumber(final String number, final Callback callback) {
        // Once the write completes, the success callback gets back the number passed in.
        numberReference.setValue(number).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    callback.onSuccess(number);
                } else {
                    // The failure is passed on once as text; nothing is retried.
                    callback.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    /**
     * Takes the task's exception on failure and returns its localized message text.
     */
    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }
}
