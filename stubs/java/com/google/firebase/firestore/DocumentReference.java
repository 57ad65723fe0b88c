package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore (see FirebaseFirestore): a document by its path.
 */
public class DocumentReference {

    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }
}
