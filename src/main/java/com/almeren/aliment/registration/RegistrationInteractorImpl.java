/*
 * Carries out registration and workplace loading on Firebase. register first creates an email and
 * password account with Firebase Auth and keeps the new user in a field. It then writes a NewUser
 * record under users/<uid> in the Realtime Database, and only after that write succeeds does it
 * sign out and report success. loadWorkplaces reads the workplaces node once and turns each child
 * into a Workplace whose id is the child's key. A failure at any step is reported with the message
 * of the exception or database error.
 */
package com.almeren.aliment.registration;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.almeren.aliment.workplaces.Workplace;

import java.util.ArrayList;
import java.util.List;

final class RegistrationInteractorImpl implements RegistrationInteractor {
    /**
     * Set by the auth step and read by addUserToDatabase, so the database write must only start
     * after authentication succeeds.
     */
    private FirebaseUser user;
    private DatabaseReference usersReference = FirebaseDatabase.getInstance().getReference("users");
    private DatabaseReference workplacesReference = FirebaseDatabase.getInstance()
            .getReference("workplaces");

    @Override
    public void register(String name, String email, String password, String workplaceId,
                         RegistrationCallback callback) {
        FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Stored before the database write because addUserToDatabase takes the
                            // uid from this field.
                            user = task.getResult().getUser();

                            // The record is keyed by the new account's uid, which links the
                            // profile data to the auth account.
                            addUserToDatabase(new NewUser(name, email, workplaceId), callback);
                        } else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    @Override
    public void loadWorkplaces(final WorkplacesCallback callback) {
        // A single-value listener fires once and is then removed, so each tap reads the data anew
        // and leaves no live listener.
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

    //region Utilities:

    private void addUserToDatabase(NewUser newUser, final RegistrationCallback callback) {
        // Written under the uid, so each account has one record; setValue replaces whatever was
        // stored there.
        usersReference.child(user.getUid()).setValue(newUser)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Signing out before reporting success means registration ends with no
                            // signed-in user, so the user has to log in separately afterwards.
                            signOut();
                            callback.onSuccess();
                        } else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }

    private void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private Workplace extractWorkplace(DataSnapshot dataSnapshot) {
        Workplace workplace = dataSnapshot.getValue(Workplace.class);
        // The key is not part of the stored value, so it is copied into the object. It becomes the
        // id later sent as workplaceId on registration.
        workplace.setId(dataSnapshot.getKey());
        return workplace;
    }

    private List<Workplace> extractWorkplaces(DataSnapshot dataSnapshot) {
        List<Workplace> workplaces = new ArrayList<>();

        // Children are added in the order the snapshot returns them, which is also the order the
        // picker shows.
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            workplaces.add(extractWorkplace(ds));
        }

        return workplaces;
    }

    //endregion
}
