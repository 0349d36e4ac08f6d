// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore Android SDK), only the called members.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The result of a query at one moment, with the changes since the previous snapshot of the same listener. */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(changes);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return new ArrayList<>(documents).iterator();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : documents) {
            result.add(doc.toObject(clazz));
        }
        return result;
    }
}
