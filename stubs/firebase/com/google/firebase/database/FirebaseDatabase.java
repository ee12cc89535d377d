// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served): a JSON tree
// in memory, loaded at first use from a data file, with live value listeners and simple queries.
// Data file: system property "aliment.database" (a path), else stubs/data/database.json under the
// working directory. Listeners are called on the main thread, as with the SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {

    public static final String DATA_FILE_PROPERTY = "aliment.database";
    private static final String DEFAULT_DATA_FILE = "stubs/data/database.json";

    static final Gson GSON = new Gson();

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Null until first use.
     */
    private JsonObject root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        synchronized (INSTANCE) {
            if (INSTANCE.root == null) {
                // The tree comes from a local JSON file read once, and an unreadable file throws
                // IllegalStateException from here; the SDK loads nothing at this point and gets
                // its data from its server.
                INSTANCE.root = read(System.getProperty(DATA_FILE_PROPERTY, DEFAULT_DATA_FILE));
            }
        }
        return INSTANCE;
    }

    /**
     * Stand-in only (for tests): replaces the whole tree with the given data file and drops every
     * listener.
     */
    public static void load(String dataFile) {
        JsonObject tree = read(dataFile);
        synchronized (INSTANCE) {
            INSTANCE.root = tree;
            INSTANCE.registrations.clear();
        }
    }

    /**
     * Stand-in only (for tests): goes back to the tree of the configured data file.
     */
    public static void reset() {
        load(System.getProperty(DATA_FILE_PROPERTY, DEFAULT_DATA_FILE));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(segments(path));
    }

    //region Tree, called by Query and DatabaseReference:

    /**
     * A copy of what the query selects now, as a snapshot keyed by the last path segment.
     */
    DataSnapshot snapshot(Query query) {
        synchronized (this) {
            return new DataSnapshot(query.getKeyOfPath(), evaluate(query));
        }
    }

    void addRegistration(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        synchronized (this) {
            registrations.add(registration);
            registration.last = evaluate(query);
            deliver(registration, listener, new DataSnapshot(query.getKeyOfPath(), registration.last));
        }
    }

    void removeRegistration(Query query, ValueEventListener listener) {
        synchronized (this) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                // This matches by listener and path only, so the query's orderByChild and equalTo
                // play no part and a plain reference removes a filtered listener too; the SDK
                // removes only the registration made on the same query.
                if (registration.listener == listener && registration.query.path.equals(query.path)) {
                    it.remove();
                }
            }
        }
    }

    void deliverOnce(Query query, ValueEventListener listener) {
        deliver(null, listener, snapshot(query));
    }

    /**
     * Writes value (mapped through Gson; null or an empty object deletes) at path, then tells
     * every listener whose data changed.
     */
    void write(List<String> path, Object value) {
        // Gson maps fields, so getters and the @PropertyName and @Exclude annotations are not
        // applied as the SDK's own mapper applies them. The change stays in memory and is never
        // saved back to the data file, whereas the SDK sends it to its server.
        JsonElement element = value == null ? null : normalize(GSON.toJsonTree(value));
        synchronized (this) {
            if (path.isEmpty()) {
                // A primitive written at the root leaves an empty tree here, while the SDK can
                // store a primitive at the root.
                root = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } else {
                JsonObject parent = root;
                for (String segment : path.subList(0, path.size() - 1)) {
                    JsonElement next = parent.get(segment);
                    if (next == null || !next.isJsonObject()) {
                        next = new JsonObject();
                        parent.add(segment, next);
                    }
                    parent = next.getAsJsonObject();
                }
                String last = path.get(path.size() - 1);
                if (element == null) {
                    parent.remove(last);
                } else {
                    parent.add(last, element);
                }
                prune(root, path, 0);
            }
            for (Registration registration : registrations) {
                if (isPrefix(path, registration.query.path) || isPrefix(registration.query.path, path)) {
                    JsonElement now = evaluate(registration.query);
                    if (!Objects.equals(now, registration.last)) {
                        registration.last = now;
                        deliver(registration, registration.listener,
                                new DataSnapshot(registration.query.getKeyOfPath(), now));
                    }
                }
            }
        }
    }

    //endregion

    //region Utilities:

    private JsonElement evaluate(Query query) {
        JsonElement node = find(root, query.path);
        if (node != null && query.orderByChild != null && query.equalTo != null) {
            if (!node.isJsonObject()) {
                return null;
            }
            JsonObject selected = new JsonObject();
            for (String key : node.getAsJsonObject().keySet()) {
                JsonElement child = node.getAsJsonObject().get(key);
                JsonElement value = find(child, query.orderByChild);
                if (query.equalTo.equals(value == null ? JsonNull.INSTANCE : value)) {
                    selected.add(key, child);
                }
            }
            node = selected;
        }
        if (node == null || (node.isJsonObject() && node.getAsJsonObject().size() == 0)) {
            return null;
        }
        return node.deepCopy();
    }

    /**
     * Posts the snapshot to the main thread. A kept registration is called only if it is still
     * registered then.
     */
    private void deliver(final Registration registration, final ValueEventListener listener,
                         final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration == null || isRegistered(registration)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private boolean isRegistered(Registration registration) {
        synchronized (this) {
            return registrations.contains(registration);
        }
    }

    private static JsonObject read(String dataFile) {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            JsonElement element = normalize(new JsonParser().parse(reader));
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Database stand-in: can not read " + dataFile, e);
        }
    }

    /**
     * As the database stores it: no nulls, no empty objects, arrays become objects keyed "0", "1"...
     */
    private static JsonElement normalize(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            JsonObject object = new JsonObject();
            for (int i = 0; i < array.size(); i++) {
                object.add(String.valueOf(i), array.get(i));
            }
            element = object;
        }
        if (element.isJsonObject()) {
            JsonObject result = new JsonObject();
            for (String key : element.getAsJsonObject().keySet()) {
                JsonElement child = normalize(element.getAsJsonObject().get(key));
                if (child != null) {
                    result.add(key, child);
                }
            }
            return result.size() == 0 ? null : result;
        }
        return element;
    }

    /**
     * Removes objects left empty along path, deepest first.
     */
    private static void prune(JsonObject node, List<String> path, int index) {
        if (index >= path.size() - 1) {
            return;
        }
        JsonElement child = node.get(path.get(index));
        if (child != null && child.isJsonObject()) {
            prune(child.getAsJsonObject(), path, index + 1);
            if (child.getAsJsonObject().size() == 0) {
                node.remove(path.get(index));
            }
        }
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static JsonElement find(JsonElement node, List<String> path) {
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /**
     * The database's key order: keys that are 32-bit integers first, by value, then the others
     * as strings.
     */
    static List<String> sortedKeys(JsonObject object) {
        List<String> keys = new ArrayList<>(object.keySet());
        Collections.sort(keys, (a, b) -> {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            } else if (ia != null) {
                return -1;
            } else if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        });
        return keys;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        JsonElement last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    //endregion
}
