// Stand-in for the Firebase Realtime Database com.google.firebase.database.DatabaseReference (not served): a
// slash-separated path into the stand-in FirebaseDatabase's JSON tree; a value listener gets the node at the path
// once, posted to the main thread, or onCancelled when the tree cannot be read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : FirebaseDatabase.lastSegment(path);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement root;
                try {
                    root = FirebaseDatabase.readTree();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(DatabaseError.UNAVAILABLE, e.getMessage()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(getKey(), FirebaseDatabase.find(root, path)));
            }
        });
        return listener;
    }
}
