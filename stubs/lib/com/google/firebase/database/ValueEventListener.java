// Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-process
// tree of values with only the members this app calls, plus setValue, which stands for the
// service's console.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
