// Stand-in for the Firebase Realtime Database com.google.firebase.database.FirebaseDatabase (not served): the whole
// database is a local JSON file named by the Java system property "firebase.database.file", read anew for each
// listener; when the property is unset or the file cannot be read, listeners get onCancelled.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(trim(path));
    }

    static JsonElement readTree() throws IOException {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            throw new IOException("System property " + FILE_PROPERTY + " is not set");
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** The node at the slash-separated path under root, or null when there is none. */
    static JsonElement find(JsonElement root, String path) {
        JsonElement node = root;
        for (String segment : trim(path).split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (node != null && node.isJsonArray() && segment.matches("\\d+")) {
                int index = Integer.parseInt(segment);
                node = index < node.getAsJsonArray().size() ? node.getAsJsonArray().get(index) : null;
            } else if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(segment);
            } else {
                return null;
            }
        }
        return node;
    }

    static String lastSegment(String path) {
        String trimmed = trim(path);
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    private static String trim(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }
}
