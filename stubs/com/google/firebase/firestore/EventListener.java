// Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

/** Receives snapshot events, either a value or an error. */
public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
