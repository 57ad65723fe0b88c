package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;

/**
 * Stand-in for the Realtime Database (see FirebaseDatabase): a node of the tree.
 */
public class DataSnapshot {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value != null && value.isJsonObject() ? value.getAsJsonObject().get(path) : null);
    }

    /**
     * The node as a String, Long, Double, Boolean, Map or List; null where there is none.
     */
    public Object getValue() {
        return value == null ? null : GSON.fromJson(value, Object.class);
    }
}
