package com.google.firebase;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Not part of Firebase: the JSON file that the Cloud Firestore and Realtime Database stand-ins in
 * stubs/ serve. The system property carta.data names it (default stubs/sample-data.json); its
 * "firestore" object holds the Firestore collections, its "database" object the Realtime Database
 * tree.
 */
public final class DataFile {

    private DataFile() {
    }

    public static JsonElement read(String section) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("carta.data", "stubs/sample-data.json")))) {
            return JsonParser.parseReader(reader).getAsJsonObject().get(section);
        }
    }
}
