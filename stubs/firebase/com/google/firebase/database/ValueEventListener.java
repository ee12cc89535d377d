// Stand-in for the Firebase Realtime Database SDK (no Firebase artifact is served).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
