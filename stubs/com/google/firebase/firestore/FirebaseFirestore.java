// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore Android SDK), only the called
// members. The database is held in memory for the life of the process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * In-memory Firestore database of the default app: collections of documents (subcollections included),
 * writes that are applied at once, and snapshot listeners that are told about every change on the main looper.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    /** The app whose process the instance belongs to: a new app (process) starts with a new instance. */
    private static FirebaseApp app;

    /** Documents by collection path, then by id (sorted, as Firestore orders by document key). */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    /** Collection paths whose reads the security rules deny (a test sets them with {@link #denyReads}). */
    private final Set<String> deniedReads = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;
    /** While set, every write fails with it, as the server answers a write that it refuses; tests set it. */
    public FirebaseFirestoreException refusal;

    private FirebaseFirestore() {
    }

    /** Returns the instance of the default app; FirebaseApp.initializeApp must have run. */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Settings can change only before the first use, unless the same settings are passed again. */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started && (this.settings.persistenceEnabled != settings.persistenceEnabled
                || this.settings.timestampsInSnapshotsEnabled != settings.timestampsInSnapshotsEnabled)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no "
                    + "longer be changed.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        synchronized (this) {
            started = true;
        }
        return new CollectionReference(this, collectionPath);
    }

    /** Validates a slash-separated path: collections have an odd number of segments, documents an even one. */
    static String checkPath(String path, boolean collection) {
        if (path == null || path.isEmpty() || path.startsWith("/") || path.endsWith("/") || path.contains("//")
                || (path.split("/").length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference: " + path + " (collections need an odd, documents an even number of segments)");
        }
        return path;
    }

    /**
     * Makes the security rules deny reads of the collection, as for a user without the right: its queries'
     * gets fail, and its listeners (on it or one of its documents) get the error once, then nothing more.
     */
    public synchronized void denyReads(CollectionReference collection) {
        deniedReads.add(collection.collectionPath);
    }

    /** The error of a read of the collection, or null when the rules allow it. */
    synchronized FirebaseFirestoreException readError(String collectionPath) {
        return deniedReads.contains(collectionPath) ? new FirebaseFirestoreException("PERMISSION_DENIED: Missing or "
                + "insufficient permissions.", FirebaseFirestoreException.Code.PERMISSION_DENIED) : null;
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }

    synchronized Map<String, Object> read(DocumentReference doc) {
        TreeMap<String, Map<String, Object>> docs = collections.get(doc.parentPath());
        return docs == null ? null : docs.get(doc.getId());
    }

    /**
     * Applies one write: change maps the stored data (null when absent) to the new data (null deletes), given
     * the commit time for server timestamps. Listeners whose results change are told at once.
     */
    Task<Void> write(DocumentReference doc, boolean mustExist,
                     Function<Map<String, Object>, Map<String, Object>> change) {
        synchronized (this) {
            // A refused write never reaches the stored data or any listener, unlike the SDK, which
            // first applies a write locally, so listeners see it, and then rolls it back when the
            // backend refuses it.
            if (refusal != null) {
                return Tasks.forException(refusal);
            }
            Map<String, Object> old = read(doc);
            if (mustExist && old == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + doc.path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> data = change.apply(old);
            TreeMap<String, Map<String, Object>> docs = collections.computeIfAbsent(doc.parentPath(),
                    k -> new TreeMap<>());
            if (data != null) {
                docs.put(doc.getId(), Collections.unmodifiableMap(data));
            } else {
                docs.remove(doc.getId());
            }
            for (Watch w : new ArrayList<>(watches)) {
                if (w.doc != null ? w.doc.path.equals(doc.path) : w.query.collectionPath.equals(doc.parentPath())) {
                    w.refresh(false);
                }
            }
        }
        // The task is already complete when returned, unlike the SDK, whose write task completes
        // only once the backend acknowledges the write, so it stays pending while offline.
        return Tasks.forResult(null);
    }

    /** Returns the documents of the query's collection that match its filters, in the query's order. */
    synchronized List<QueryDocumentSnapshot> run(Query query) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        TreeMap<String, Map<String, Object>> docs = collections.get(query.collectionPath);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                if (query.matches(e.getValue())) {
                    DocumentReference ref = new DocumentReference(this, query.collectionPath + "/" + e.getKey());
                    result.add(new QueryDocumentSnapshot(ref, e.getValue()));
                }
            }
        }
        query.sort(result);
        return result;
    }

    synchronized ListenerRegistration watch(DocumentReference doc, Query query, EventListener<?> listener) {
        Watch w = new Watch(doc, query, listener);
        FirebaseFirestoreException denied = readError(doc != null ? doc.parentPath() : query.collectionPath);
        if (denied != null) {
            post(() -> w.deliver(null, denied));
            return w;
        }
        watches.add(w);
        w.refresh(true);
        return w;
    }

    /** Looks up a dotted field path in document data; returns missing when a segment is absent. */
    static Object lookup(Map<String, Object> data, String fieldPath, Object missing) {
        Object value = data;
        for (String segment : fieldPath.split("\\.", -1)) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(segment)) return missing;
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    /** A snapshot listener on one document or one query; it remembers what it last reported. */
    private final class Watch implements ListenerRegistration {

        final DocumentReference doc;
        final Query query;
        @SuppressWarnings("rawtypes")
        final EventListener listener;
        private Map<String, Object> lastData;
        private List<QueryDocumentSnapshot> lastDocs = new ArrayList<>();
        private volatile boolean removed;

        Watch(DocumentReference doc, Query query, EventListener<?> listener) {
            this.doc = doc;
            this.query = query;
            this.listener = listener;
        }

        /** Runs under the database lock; reports the first state and then only real changes. */
        void refresh(boolean initial) {
            Object event;
            if (doc != null) {
                Map<String, Object> data = read(doc);
                if (!initial && Objects.equals(data, lastData)) return;
                lastData = data;
                event = new DocumentSnapshot(doc, data);
            } else {
                List<QueryDocumentSnapshot> docs = run(query);
                List<DocumentChange> changes = DocumentChange.diff(lastDocs, docs);
                if (!initial && changes.isEmpty()) return;
                lastDocs = docs;
                event = new QuerySnapshot(docs, changes);
            }
            post(() -> deliver(event, null));
        }

        @SuppressWarnings("unchecked")
        private void deliver(Object event, FirebaseFirestoreException error) {
            if (!removed) listener.onEvent(event, error);
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
