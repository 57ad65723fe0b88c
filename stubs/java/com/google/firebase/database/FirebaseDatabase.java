package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database, which is not served here: its tree is the
 * "database" object of the data file (see com.google.firebase.DataFile).
 */
public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
