package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database (see FirebaseDatabase): why the data could not be read.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
