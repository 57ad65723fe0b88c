package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.DataFile;

import java.io.IOException;

/**
 * Stand-in for the Realtime Database (see FirebaseDatabase): the root of the tree.
 */
public class DatabaseReference {

    /**
     * Reads the data file now and, later on the main thread as on a device, hands the tree to
     * onDataChange, or a DatabaseError to onCancelled when the file can't be read.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            DataSnapshot snapshot = new DataSnapshot(DataFile.read("database"));
            mainThread.post(() -> listener.onDataChange(snapshot));
        } catch (IOException | RuntimeException e) {
            DatabaseError error = new DatabaseError(e.toString());
            mainThread.post(() -> listener.onCancelled(error));
        }
        return listener;
    }
}
