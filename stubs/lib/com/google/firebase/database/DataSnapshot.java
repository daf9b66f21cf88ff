// Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-process
// tree of values with only the members this app calls, plus setValue, which stands for the
// service's console.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    // A node's value, or null when the node holds none.
    public Object getValue() {
        return value;
    }
}
