// Stand-in for com.google.firebase.storage.StorageException (Firebase Storage), only the called members.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** A failed storage operation. */
public class StorageException extends FirebaseException {

    StorageException(String message, Throwable cause) {
        super(message);
        if (cause != null) {
            initCause(cause);
        }
    }
}
