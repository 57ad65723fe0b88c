package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore, which is not served here: a small document store that reads the
 * "firestore" object of the data file (see com.google.firebase.DataFile). A collection is a JSON
 * object of documents by id, a document a JSON object of fields, and a field holding such an
 * object of documents is a sub-collection of that document.
 */
public class FirebaseFirestore {

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
