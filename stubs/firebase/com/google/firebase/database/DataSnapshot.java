// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served).
// An immutable copy of one node of the in-memory JSON tree; values map to classes through Gson,
// by field name.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /**
     * Null when the node does not exist.
     */
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value as plain Java: String, Boolean, Long, Double, or a Map of child keys to such
     * values; null when the node does not exist.
     */
    public Object getValue() {
        return toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        // Mapping goes through Gson by field name. The SDK maps through public fields or getters
        // and setters, honours @PropertyName and fails with DatabaseException. Here a type
        // mismatch throws Gson's JsonSyntaxException instead.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }

    /**
     * Children in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (String childKey : FirebaseDatabase.sortedKeys(value.getAsJsonObject())) {
                children.add(new DataSnapshot(childKey, value.getAsJsonObject().get(childKey)));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.segments(path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.find(value, segments));
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.find(value, FirebaseDatabase.segments(path)) != null;
    }

    private static Object toPlain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String childKey : FirebaseDatabase.sortedKeys(element.getAsJsonObject())) {
                map.put(childKey, toPlain(element.getAsJsonObject().get(childKey)));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            boolean integral = !text.contains(".") && !text.contains("e") && !text.contains("E");
            return integral ? (Object) primitive.getAsLong() : (Object) primitive.getAsDouble();
        }
        return primitive.getAsString();
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
