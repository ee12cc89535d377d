// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served).
// A path in the in-memory tree of FirebaseDatabase, optionally filtered by
// orderByChild(path).equalTo(value); equalTo(null) selects the children without that child.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class Query {

    final List<String> path;
    final List<String> orderByChild;
    final JsonElement equalTo;

    Query(List<String> path, List<String> orderByChild, JsonElement equalTo) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    /**
     * A second orderByChild replaces the first here; the SDK throws IllegalArgumentException when
     * orderBy calls are combined.
     */
    public Query orderByChild(String path) {
        return new Query(this.path, FirebaseDatabase.segments(path), equalTo);
    }

    /**
     * Without orderByChild this filter is ignored here, whereas the SDK compares it against each
     * child's priority.
     */
    public Query equalTo(String value) {
        return new Query(path, orderByChild, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public Query equalTo(boolean value) {
        return new Query(path, orderByChild, new JsonPrimitive(value));
    }

    /**
     * Called on the main thread now and again after each write that changes what this query
     * selects.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().addRegistration(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().deliverOnce(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().removeRegistration(this, listener);
    }

    /**
     * The current value. The stand-in's task is complete when returned, so getResult() can be
     * read at once (the API stand-in does so from its own thread).
     */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        source.setResult(FirebaseDatabase.getInstance().snapshot(this));
        return source.getTask();
    }

    String getKeyOfPath() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
