package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Stand-in for Cloud Firestore (see FirebaseFirestore): one document's fields.
 */
public class DocumentSnapshot {

    private final JsonElement data;

    DocumentSnapshot(JsonElement data) {
        this.data = data;
    }

    /**
     * Maps the document onto a new valueType by field names; the class needs a no-argument
     * constructor.
     */
    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(data, valueType);
    }
}
