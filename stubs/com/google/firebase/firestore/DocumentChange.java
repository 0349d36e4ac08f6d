// Stand-in for com.google.firebase.firestore.DocumentChange (Cloud Firestore Android SDK), only the called members.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One document that entered, changed in, or left a query result. */
public class DocumentChange {

    private final QueryDocumentSnapshot document;

    /**
     * The change records only the document, with no type (added, modified or removed) and no old
     * or new index, unlike the SDK's DocumentChange, which reports these through getType,
     * getOldIndex and getNewIndex.
     */
    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    /** The document after the change; for REMOVED, the last state it had in the result. */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    /** Lists the removals, then the additions and modifications in result order. */
    static List<DocumentChange> diff(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot doc : before) {
            old.put(doc.reference.path, doc);
        }
        List<DocumentChange> changes = new ArrayList<>();
        List<DocumentChange> updates = new ArrayList<>();
        for (QueryDocumentSnapshot doc : after) {
            QueryDocumentSnapshot previous = old.remove(doc.reference.path);
            if (previous == null) {
                updates.add(new DocumentChange(doc));
            } else if (!previous.data.equals(doc.data)) {
                updates.add(new DocumentChange(doc));
            }
        }
        for (QueryDocumentSnapshot doc : before) {
            if (old.containsKey(doc.reference.path)) {
                changes.add(new DocumentChange(doc));
            }
        }
        changes.addAll(updates);
        return changes;
    }
}
