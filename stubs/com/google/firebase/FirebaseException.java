/*
 * Stand-in for com.google.firebase.FirebaseException (Firebase, not served here): the base of the
 * Firebase exceptions that the project and the other stand-ins throw and catch.
 */
package com.google.firebase;

/**
 * An error reported by a Firebase service.
 */
public class FirebaseException extends Exception {

    /**
     * An empty or null message is kept as given here, while Firebase's constructor rejects an
     * empty one.
     */
    public FirebaseException(String message) {
        super(message);
    }
}
