// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore Android SDK), only the called members.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A filtered view of one collection, evaluated against the in-memory documents. Results are ordered by the
 * inequality field if there is one, then by document id.
 */
public class Query {

    private static final Object MISSING = new Object();

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final Query previous;
    private final String field;
    private final String op;
    private final Object value;

    Query(FirebaseFirestore firestore, String collectionPath, Query previous, String field, String op, Object value) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.previous = previous;
        this.field = field;
        this.op = op;
        this.value = value;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    private Query where(String field, String op, Object value) {
        return new Query(firestore, collectionPath, this, field, op, CustomClassMapper.serialize(value));
    }

    public Task<QuerySnapshot> get() {
        FirebaseFirestoreException denied = firestore.readError(collectionPath);
        if (denied != null) return Tasks.forException(denied);
        List<QueryDocumentSnapshot> docs = firestore.run(this);
        return Tasks.forResult(new QuerySnapshot(docs, DocumentChange.diff(new ArrayList<>(), docs)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.watch(null, this, listener);
    }

    /** True when the document data passes this filter and every earlier one. */
    boolean matches(Map<String, Object> data) {
        if (previous != null && !previous.matches(data)) return false;
        if (field == null) return true;
        Object actual = FirebaseFirestore.lookup(data, field, MISSING);
        if (op.equals("array-contains")) {
            for (Object element : actual instanceof List ? (List<?>) actual : new ArrayList<>()) {
                if (compare(element, value) == 0) return true;
            }
            return false;
        }
        if (actual == MISSING || rank(actual) != rank(value)) return false;
        int c = compare(actual, value);
        return op.equals("==") ? c == 0 : c < 0;
    }

    /** Sorts results by the first inequality field, keeping the id order of ties. */
    void sort(List<QueryDocumentSnapshot> docs) {
        for (Query q = this; q != null; q = q.previous) {
            if ("<".equals(q.op)) {
                String f = q.field;
                Collections.sort(docs, (a, b) -> compare(FirebaseFirestore.lookup(a.data, f, null),
                        FirebaseFirestore.lookup(b.data, f, null)));
                return;
            }
        }
    }

    /** Firestore's type order: null, booleans, numbers, timestamps, strings, references, geo points, arrays, maps. */
    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        // Blob, which Firestore ranks between strings and references, is absent here, so byte
        // values reach the throw below.
        Class<?>[] order = {Boolean.class, Number.class, Timestamp.class, String.class, DocumentReference.class,
                GeoPoint.class, List.class, Map.class};
        for (int i = 0; i < order.length; i++) {
            if (order[i].isInstance(v)) return i + 1;
        }
        throw new IllegalArgumentException("Unsupported value: " + v);
    }

    /** Compares two stored values the way Firestore orders them; numbers compare by value across long and double. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) return c;
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) {
            double x = ((Number) a).doubleValue();
            double y = ((Number) b).doubleValue();
            // NaN ranks above every number here, unlike Firestore, which orders it below all other
            // numbers.
            return x == y ? 0 : Double.compare(x, y);
        }
        if (a instanceof DocumentReference) return ((DocumentReference) a).path.compareTo(((DocumentReference) b).path);
        if (a instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int e = compare(x.get(i), y.get(i));
                if (e != 0) return e;
            }
            return Integer.compare(x.size(), y.size());
        }
        // Firestore orders maps key by key; here unequal maps compare by their toString text with
        // the lowest bit set, so the result is never 0.
        if (a instanceof Map) return a.equals(b) ? 0 : a.toString().compareTo(b.toString()) | 1; // not ordered
        return ((Comparable<Object>) a).compareTo(b);
    }
}
