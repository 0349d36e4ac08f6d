// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

import java.util.Map;

/** A document in a query result; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
