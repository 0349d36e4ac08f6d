// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

/** Handle of a snapshot listener; removing it stops further events. */
public interface ListenerRegistration {

    void remove();
}
