// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore Android SDK), only the called
// members.
package com.google.firebase.firestore;

import java.security.SecureRandom;

/** A collection location: a query over all its documents, and the factory of its document references. */
public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, FirebaseFirestore.checkPath(path, true), null, null, null, null);
    }

    /** Returns a reference to a new document with a random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + documentPath);
    }
}
