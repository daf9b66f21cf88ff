// Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-process
// tree of values with only the members this app calls, plus setValue, which stands for the
// service's console.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new HashMap<>();
    final List<DatabaseReference> watched = new ArrayList<>();
    final List<ValueEventListener> listeners = new ArrayList<>();

    /**
     * Needs no FirebaseApp set up first; the real getInstance throws when the default app is not
     * initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // Each listener at or under the changed path, or above it, gets its node's new value.
    synchronized void changed(String path) {
        for (int i = 0; i < listeners.size(); i++) {
            String watchedPath = watched.get(i).path + "/";
            if (watchedPath.startsWith(path + "/") || (path + "/").startsWith(watchedPath)) {
                listeners.get(i).onDataChange(watched.get(i).snapshot());
            }
        }
    }
}
