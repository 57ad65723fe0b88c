package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.DataFile;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore (see FirebaseFirestore): a collection by its path.
 */
public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }

    /**
     * Reads the data file now and answers with the collection's documents in document-id order; a
     * collection the file lacks is empty, and a file that can't be read fails the task. As on a
     * device, the task's listeners run later on the main thread.
     */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> result = new TaskCompletionSource<>();
        try {
            JsonElement node = DataFile.read("firestore");
            for (String segment : path.split("/")) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(segment) : null;
            }
            List<DocumentSnapshot> documents = new ArrayList<>();
            if (node != null) {
                for (JsonElement document : new TreeMap<>(node.getAsJsonObject().asMap()).values()) {
                    documents.add(new DocumentSnapshot(document));
                }
            }
            result.setResult(new QuerySnapshot(documents));
        } catch (IOException | RuntimeException e) {
            result.setException(e);
        }
        return result.getTask();
    }
}
