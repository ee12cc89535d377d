/*
 * Reads every child of the "workplaces" node in Firebase Realtime Database as a list, and reads or
 * writes the "workplace" child under this user's entry in "users". Each operation is asynchronous
 * and reports once through the given callback, either success or error. Changing the workplace is
 * a two-step chain: the new id is written first, and only after that write succeeds is
 * "active_department" cleared. Callers therefore hear success only when both writes have
 * completed.
 */
package com.almeren.aliment.workplaces;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

final class WorkplacesInteractorImpl implements WorkplacesInteractor {

    private DatabaseReference workplacesReference;
    private DatabaseReference userReference;

    /**
     * Both references are fixed here, so one instance serves only the user whose uid is passed in.
     */
    WorkplacesInteractorImpl(String currentUserUid) {
        workplacesReference = FirebaseDatabase.getInstance().getReference("workplaces");
        userReference = FirebaseDatabase.getInstance()
                                    .getReference("users")
                                    .child(currentUserUid);
    }

    @Override
    public void loadWorkplaces(WorkplacesCallback callback) {
        // A single-value listener fires once with the whole node and does not keep watching for
        // later changes.
        workplacesReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                callback.onLoadSuccess(extractWorkplaces(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onLoadError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void loadCurrentWorkplace(final Callback callback) {
        userReference.child("workplace").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The value is null when the user has no stored workplace, and that null goes
                // straight to onSuccess.
                callback.onSuccess(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void changeWorkplace(final String newWorkplaceUid, final Callback callback) {
        userReference.child("workplace")
                .setValue(newWorkplaceUid)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            removeActiveDepartmentValue(newWorkplaceUid, callback);
                        }
                        else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Runs only after the new workplace id is stored, and writing null deletes the
     * "active_department" child. If this second write fails, the new workplace stays stored but
     * the caller gets onError.
     */
    private void removeActiveDepartmentValue(final String newWorkplaceUid, final Callback callback) {
        userReference.child("active_department")
                .setValue(null)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onSuccess(newWorkplaceUid);
                        }
                        else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * The id comes from the snapshot's key rather than from the stored fields.
     */
    private Workplace extractWorkplace(DataSnapshot dataSnapshot) {
        Workplace workplace = dataSnapshot.getValue(Workplace.class);
        workplace.setId(dataSnapshot.getKey());
        return workplace;
    }

    /**
     * Keeps the children in the order the snapshot yields them, so an empty or missing node gives
     * an empty list.
     */
    private List<Workplace> extractWorkplaces(DataSnapshot dataSnapshot) {
        List<Workplace> list = new ArrayList<>();
        for (DataSnapshot ds: dataSnapshot.getChildren()) {
            list.add(extractWorkplace(ds));
        }
        return list;
    }

    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }
}
