// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore Android SDK), only the called
// members.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A document location (it may hold no document yet): read, write, delete and listen to it. */
public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = FirebaseFirestore.checkPath(path, false);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    String parentPath() {
        return path.substring(0, path.lastIndexOf('/'));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * The task is already complete when returned and no read rule is checked, so this get succeeds
     * even in a collection that denyReads has marked, unlike the SDK, whose get of a document that
     * the rules deny fails with PERMISSION_DENIED.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(this)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.watch(this, null, listener);
    }

    /** Replaces the whole document with a Map or bean. */
    public Task<Void> set(Object data) {
        return apply(parse(data), false, true);
    }

    /** Merges a Map or bean into the document: all its fields, or only the field paths of mergeFields. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> parsed = parse(data);
        Map<String, Object> writes = new LinkedHashMap<>();
        if (options.fieldMask == null) {
            leaves("", parsed, writes);
        } else {
            for (String field : options.fieldMask) {
                Object value = FirebaseFirestore.lookup(parsed, field, writes);
                if (value == writes) { // the sentinel for a missing field
                    throw new IllegalArgumentException("Field '" + field
                            + "' is specified in your field mask but missing from your input data.");
                }
                writes.put(field, value);
            }
        }
        return apply(writes, false, false);
    }

    /** Updates field paths (dotted for nested fields) of an existing document. */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            writes.put(e.getKey(), CustomClassMapper.serialize(e.getValue()));
        }
        return apply(writes, true, false);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) throw new IllegalArgumentException("Missing value in update()");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        return firestore.write(this, false, old -> null);
    }

    private static Map<String, Object> parse(Object data) {
        Object parsed = CustomClassMapper.serialize(data);
        if (!(parsed instanceof Map)) throw new IllegalArgumentException("Data must be a Map or a POJO: " + data);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) parsed;
        return map;
    }

    /** Collects the leaf field paths of merge data; a non-empty map is merged field by field. */
    private static void leaves(String prefix, Map<String, Object> data, Map<String, Object> out) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof Map && !((Map<?, ?>) e.getValue()).isEmpty()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> nested = (Map<String, Object>) e.getValue();
                leaves(prefix + e.getKey() + ".", nested, out);
            } else {
                out.put(prefix + e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Writes each field path onto a copy of the stored data (onto nothing when replacing); the maps on the way
     * are copied, never changed.
     */
    private Task<Void> apply(Map<String, Object> writes, boolean mustExist, boolean replace) {
        return firestore.write(this, mustExist, old -> {
            Map<String, Object> next = old == null || replace ? new HashMap<>() : new HashMap<>(old);
            Timestamp now = Timestamp.now();
            for (Map.Entry<String, Object> w : writes.entrySet()) {
                String[] segments = w.getKey().split("\\.", -1);
                Map<String, Object> target = next;
                for (int i = 0; i < segments.length - 1; i++) {
                    Object child = target.get(segments[i]);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> copy = child instanceof Map
                            ? new HashMap<>((Map<String, Object>) child) : new HashMap<>();
                    target.put(segments[i], copy);
                    target = copy;
                }
                String last = segments[segments.length - 1];
                if (w.getValue() instanceof FieldValue && ((FieldValue) w.getValue()).isDelete()) {
                    target.remove(last);
                } else {
                    target.put(last, resolve(w.getValue(), now));
                }
            }
            return next;
        });
    }

    /** Copies a parsed value for storage, putting the commit time in place of server timestamps. */
    private static Object resolve(Object value, Timestamp now) {
        if (value instanceof FieldValue) {
            if (((FieldValue) value).isDelete()) throw new IllegalArgumentException("Misplaced FieldValue.delete()");
            // A server timestamp becomes the local commit time at once, so the next snapshot
            // already holds a Timestamp, unlike the SDK, whose local snapshot shows null for a
            // pending server timestamp by default.
            return now;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) e.getKey(), resolve(e.getValue(), now));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) {
                if (o instanceof FieldValue) throw new IllegalArgumentException("FieldValue in an array");
                copy.add(resolve(o, now));
            }
            return copy;
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && path.equals(((DocumentReference) o).path)
                && firestore == ((DocumentReference) o).firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
