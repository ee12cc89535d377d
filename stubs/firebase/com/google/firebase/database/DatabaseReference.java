// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served).
// A location in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    /**
     * Segments go unchecked here, while the SDK throws DatabaseException on '.', '#', '$', '[' or
     * ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(childPath);
    }

    /**
     * Objects are mapped through Gson by field name; null deletes. The write is done when this
     * returns; the task's listeners run on the main thread after the value listeners.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
