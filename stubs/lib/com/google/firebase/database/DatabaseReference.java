// Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-process
// tree of values with only the members this app calls, plus setValue, which stands for the
// service's console.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    // The listener gets the current value at once, and again on every later change.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.watched.add(this);
            database.listeners.add(listener);
            // Called inside addValueEventListener on the caller's thread; the real client delivers
            // even the first value later, on the main thread.
            listener.onDataChange(snapshot());
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            int i = database.listeners.indexOf(listener);
            if (i >= 0) {
                database.listeners.remove(i);
                database.watched.remove(i);
            }
        }
    }

    // Sets the value at this node, below the root; null removes it.
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.substring(1).split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
            // Listeners run here, before setValue returns, not later on the main thread as in the
            // real client.
            database.changed(path);
        }
    }

    DataSnapshot snapshot() {
        DataSnapshot snapshot = new DataSnapshot(database.root);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                snapshot = snapshot.child(key);
            }
        }
        return snapshot;
    }
}
