/*
 * Implements the departments interactor on Firebase Realtime Database. The user node under
 * "users/<uid>" holds "workplace" and "active_department", and each record under "departments" has
 * a "workplace" child. Every load is a one-shot read that passes either the value or the error
 * message to the given callback. changeActiveDepartment writes the id and, on success, reports
 * that same id back. Departments are filtered by workplace in the query itself.
 */
package com.almeren.aliment.departments;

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

final class DepartmentsInteractorImpl implements DepartmentsInteractor {

    /**
     * Fixed to one user when the object is built; all user reads and writes go under this node.
     */
    private DatabaseReference userReference;
    private DatabaseReference departmentsReference = FirebaseDatabase.getInstance().getReference("departments");

    DepartmentsInteractorImpl(String uid) {
        userReference = FirebaseDatabase.getInstance().getReference("users").child(uid);
    }

    @Override
    public void loadUserWorkplace(final WorkplaceCallback callback) {
        userReference.child("workplace").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Gets null when the user node has no workplace value.
                callback.onWorkplaceLoadSuccess(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onLoadError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void loadDepartments(String workplaceUid, final DepartmentsCallback callback) {
        // orderByChild with equalTo selects only the records whose "workplace" child equals
        // workplaceUid; the snapshot's children are those records.
        departmentsReference.orderByChild("workplace").equalTo(workplaceUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        callback.onDepartmentsLoadSuccess(extractDepartments(dataSnapshot));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onLoadError(databaseError.getMessage());
                    }
                });
    }

    @Override
    public void loadActiveDepartment(final Callback callback) {
        userReference.child("active_department").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Gets null when no active department is stored, which the panel treats as nothing
                // chosen.
                callback.onSuccess(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void changeActiveDepartment(final String departmentUid, final Callback callback) {
        userReference.child("active_department").setValue(departmentUid).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Echoes back the written id, so the view can show it as active without
                    // another read.
                    callback.onSuccess(departmentUid);
                } else {
                    // The failed task's exception supplies the message handed to the view.
                    callback.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    /**
     * Fields are mapped by name onto Department, and the id comes from the key, so a record keyed
     * "d1" with name "Kitchen" becomes id "d1", name "Kitchen".
     */
    private Department extractDepartment(DataSnapshot dataSnapshot) {
        Department department = dataSnapshot.getValue(Department.class);

        department.setId(dataSnapshot.getKey());

        return department;
    }

    private List<Department> extractDepartments(DataSnapshot dataSnapshot) {
        List<Department> departments = new ArrayList<>();

        // Only departments that have a "display" child are listed.
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            if (ds.hasChild("display")) {
                departments.add(extractDepartment(ds));
            }
        }

        return departments;
    }

    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }
}
