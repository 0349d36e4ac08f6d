/*
 * Wraps Firestore's callback-based tasks and snapshot listeners in RxJava types for one entity
 * class, mapping documents to T through entityClass. One-shot reads become Singles, live listeners
 * become Observables or a Flowable, and writes become Completables or a Single carrying the new
 * id. Every public method picks its target from an explicit reference when given one, and
 * otherwise falls back to the shared default collection. The Firestore call is deferred into a
 * create lambda, so nothing touches the database until subscription. Every success or failure
 * callback first checks whether the subscriber has already disposed, because Firestore may call
 * back after the caller has lost interest.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.ServerTimeModel;
import com.melrovan.siaga.util.Logger;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class FirestoreRepository<T> {

    /**
     * Target class for toObject and toObjects in every read that maps documents to T, so it must
     * be a type Firestore's object mapper can build.
     */
    private Class<T> entityClass;
    /**
     * Default collection used by every method whose reference argument is null.
     */
    private CollectionReference collection;
    private Logger logger = new Logger(this);

    public FirestoreRepository(CollectionReference collection, Class<T> entityClass) {
        this.collection = collection;
        this.entityClass = entityClass;
    }

    /**
     * Leaves the default collection unset, so with this constructor every call must supply its own
     * document or collection reference.
     */
    public FirestoreRepository(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * Reads one document once. The explicit document reference wins, and documentId is used
     * against the default collection only when document is null; for example, getDocument("a1",
     * null) reads collection/a1. A document that does not exist emits a Result holding null rather
     * than failing, and a failed read emits the task's exception.
     */
    public Single<Result<T>> getDocument(String documentId, DocumentReference document) {
        DocumentReference docRef = document != null ? document : collection.document(documentId);

        // Single.create defers the get until subscription, so each subscription issues a fresh
        // read.
        return Single.create(emitter -> fetchDocument(docRef, emitter));
    }

    private void fetchDocument(DocumentReference docRef, SingleEmitter<Result<T>> emitter) throws Exception {
        docRef
                .get()
                .addOnSuccessListener(snapshot -> emitDocument(emitter, snapshot))
                .addOnFailureListener(e -> reportError(emitter, e));
    }

    /**
     * An absent or null snapshot maps to an empty Result because a Single may not emit null.
     */
    private void emitDocument(SingleEmitter<Result<T>> emitter, DocumentSnapshot snapshot) {
        if (emitter.isDisposed()) return;

        if (snapshot != null && snapshot.exists()) {
            emitter.onSuccess(new Result<>(snapshot.toObject(entityClass)));
        } else {
            emitter.onSuccess(new Result<>());
        }
    }

    /**
     * Shared by single-document reads; once the subscriber has disposed, a late failure is dropped
     * instead of being sent to a finished emitter.
     */
    private static void reportError(SingleEmitter<?> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * First half of the server-time round trip. It merges only the server_time field of a new
     * ServerTimeModel into the document, leaving the document's other fields untouched and
     * creating the document if it is missing. Only after that write succeeds does it read the
     * document back.
     */
    private void setServerTime(String documentId, SingleEmitter<Result<ServerTimeModel>> emitter) throws Exception {
        collection
                .document(documentId)
                .set(new ServerTimeModel(), SetOptions.mergeFields("server_time"))
                .addOnSuccessListener(v -> fetchServerTime(documentId, emitter, v))
                .addOnFailureListener(e -> reportSetError(emitter, e));
    }

    /**
     * Write-then-read: the Single emits only after both the merge and the following get succeed,
     * and a failure in either step ends it with that step's exception. The emitted value is what
     * the stored document holds after the write, not the local object.
     */
    public Single<Result<ServerTimeModel>> getServerTime(String documentId) {
        return Single.create(emitter -> setServerTime(documentId, emitter));
    }

    /**
     * Runs only from the write's success listener, so the read always follows a completed write to
     * the same document.
     */
    private void fetchServerTime(String documentId, SingleEmitter<Result<ServerTimeModel>> emitter, Void v) {
        collection
                .document(documentId)
                .get()
                .addOnSuccessListener(snapshot -> emitServerTime(emitter, snapshot))
                .addOnFailureListener(e -> reportFetchError(emitter, e));
    }

    /**
     * Maps with ServerTimeModel instead of entityClass, so the server-time read works whatever T
     * the repository is typed with.
     */
    private static void emitServerTime(SingleEmitter<Result<ServerTimeModel>> emitter, DocumentSnapshot snapshot) {
        if (emitter.isDisposed()) return;

        if (snapshot != null && snapshot.exists()) {
            emitter.onSuccess(new Result<>(snapshot.toObject(ServerTimeModel.class)));
        } else {
            emitter.onSuccess(new Result<>());
        }
    }

    private static void reportFetchError(SingleEmitter<Result<ServerTimeModel>> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Reports a failed merge write; in that case the read-back is never attempted.
     */
    private static void reportSetError(SingleEmitter<Result<ServerTimeModel>> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Live view of one document, choosing the reference by the same rule as getDocument. Each
     * snapshot emits a Result. The stream never completes on its own; it ends on a listener error
     * or when the subscriber disposes.
     */
    public Observable<Result<T>> streamDocument(String documentId, DocumentReference document) {
        DocumentReference docRef = document != null ? document : collection.document(documentId);

        return Observable.create(emitter -> listenDocument(docRef, emitter));
    }

    private void listenDocument(DocumentReference docRef, ObservableEmitter<Result<T>> emitter) throws Exception {
        ListenerRegistration registration = docRef
                .addSnapshotListener((snapshot, e) -> emitDocumentSnapshot(emitter, snapshot, e));
        // Ties the listener's lifetime to the subscription: disposing the Observable, or the
        // stream ending, runs this cancellable and removes the Firestore listener, which would
        // otherwise keep receiving updates.
        emitter.setCancellable(() -> disposeDocumentListener(emitter, registration));
    }

    /**
     * An absent document emits an empty Result rather than ending the stream, so a deleted
     * document shows up as a null value; a failed listen ends the stream with its error.
     */
    private void emitDocumentSnapshot(ObservableEmitter<Result<T>> emitter, DocumentSnapshot snapshot, FirebaseFirestoreException e) {
        if (emitter.isDisposed()) return;

        if (e != null) {
            emitter.onError(e);
        } else if (snapshot != null && snapshot.exists()) {
            emitter.onNext(new Result<>(snapshot.toObject(entityClass)));
        } else {
            emitter.onNext(new Result<>());
        }
    }

    /**
     * Called through setCancellable; removing the registration is what stops Firestore from
     * invoking emitDocumentSnapshot for this subscriber.
     */
    private static void disposeDocumentListener(ObservableEmitter<?> emitter, ListenerRegistration registration) throws Exception {
        emitter.onComplete();
        registration.remove();
    }

    /**
     * Reads every document of colRef, or of the default collection when colRef is null, once. A
     * collection of three documents emits a list of three T objects in snapshot order.
     */
    public Single<List<T>> getAll(CollectionReference colRef) {
        CollectionReference colReference = colRef != null ? colRef : collection;
        return Single.create(emitter -> fetchAll(colReference, emitter));
    }

    private void fetchAll(CollectionReference colRef, SingleEmitter<List<T>> emitter) throws Exception {
        colRef
                .get()
                .addOnSuccessListener(snapshot -> emitAll(emitter, snapshot))
                .addOnFailureListener(e -> reportAllError(emitter, e));
    }

    /**
     * toObjects is called only on a non-empty snapshot. The else branch covers both an empty
     * collection and a null snapshot, so subscribers get an empty mutable list rather than null.
     */
    private void emitAll(SingleEmitter<List<T>> emitter, QuerySnapshot snapshot) {
        if (emitter.isDisposed()) return;

        if (snapshot != null && !snapshot.isEmpty()) {
            emitter.onSuccess(snapshot.toObjects(entityClass));
        } else {
            emitter.onSuccess(new ArrayList<>());
        }
    }

    private static void reportAllError(SingleEmitter<?> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Live version of getAll: every change to the collection re-emits the full mapped list, not
     * just the documents that changed.
     */
    public Observable<List<T>> streamAll(CollectionReference colRef) {
        CollectionReference colReference = colRef != null ? colRef : collection;
        return Observable.create(emitter -> listenAll(colReference, emitter));
    }

    private void listenAll(CollectionReference colRef, ObservableEmitter<List<T>> emitter) throws Exception {
        // The listener is registered at subscription time; Firestore then delivers an initial
        // snapshot, followed by one snapshot per change.
        ListenerRegistration registration = colRef.addSnapshotListener((snapshot, e) -> emitAllSnapshot(emitter, snapshot, e));
        emitter.setCancellable(() -> disposeAllListener(emitter, registration));
    }

    /**
     * Each snapshot emits the full list of the collection, an empty one when it has no documents;
     * a failed listen ends the stream with its error.
     */
    private void emitAllSnapshot(ObservableEmitter<List<T>> emitter, QuerySnapshot snapshot, FirebaseFirestoreException e) {
        if (emitter.isDisposed()) return;

        if (e != null) {
            emitter.onError(e);
        } else if (snapshot != null && !snapshot.isEmpty()) {
            emitter.onNext(snapshot.toObjects(entityClass));
        } else {
            emitter.onNext(new ArrayList<>());
        }
    }

    /**
     * Runs on disposal or termination and removes the collection listener so its callbacks stop.
     */
    private static void disposeAllListener(ObservableEmitter<?> emitter, ListenerRegistration registration) throws Exception {
        emitter.onComplete();
        registration.remove();
    }

    /**
     * Field-selective save that keeps the default of completing as soon as the write is started;
     * writeFields decides between a full overwrite and a merge.
     */
    public Completable saveFields(String documentId, T entity, DocumentReference document, String... fields) {
        return saveFieldsWithOptions(documentId, entity, document, false, fields);
    }

    /**
     * With disposable true, the Completable waits for the write's success or failure listener.
     * With false, completion is signalled immediately. That completion marks the emitter disposed,
     * so both listeners then return early and the write's eventual outcome is not reported.
     */
    public Completable saveFieldsWithOptions(String documentId, T entity, DocumentReference document, boolean disposable, String... fields) {
        DocumentReference docRef = document != null ? document : collection.document(documentId);

        return Completable.create(emitter -> writeFields(fields, docRef, entity, disposable, emitter));
    }

    /**
     * Chooses the write mode from fields. Any entry equal to "all" replaces the whole document
     * with entity. Otherwise a non-empty array merges only the named fields, while null or an
     * empty array merges every field of entity and keeps the document's other fields. For example,
     * {"status"} writes status alone, {"status","all"} overwrites the full document, and no fields
     * leaves fields absent from entity untouched.
     */
    private static void writeFields(String[] fields, DocumentReference docRef, Object entity, boolean disposable, CompletableEmitter emitter) throws Exception {
        Task<Void> task;

        if (fields != null && fields.length > 0) {
            boolean setAll = false;
            for (String field : fields) {
                if (field.equals("all")) {
                    setAll = true;
                }
            }

            task = setAll ? docRef
                    .set(entity) :
                    docRef.set(entity, SetOptions.mergeFields(fields));
        } else {
            task = docRef.set(entity, SetOptions.merge());
        }
        task.addOnSuccessListener(v -> completeFields(emitter, v))
                .addOnFailureListener(e -> failFields(emitter, e));
        // Unless asked to wait, complete right away without waiting for the server
        if (!emitter.isDisposed() && !disposable) {
            emitter.onComplete();
        }
    }

    private static void completeFields(CompletableEmitter emitter, Void v) {
        if (emitter.isDisposed()) return;

        emitter.onComplete();
    }

    private static void failFields(CompletableEmitter emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    public Single<String> addDocument(T entity, CollectionReference colRef) {
        return addDocumentWithOptions(entity, colRef, false);
    }

    /**
     * The id is generated on the device by colReference.document() when this method is called,
     * before any subscription, and the Single emits that id. Every subscription to the returned
     * Single writes to that same id.
     */
    public Single<String> addDocumentWithOptions(T entity, CollectionReference colRef, boolean disposable) {
        CollectionReference colReference = colRef != null ? colRef : collection;
        DocumentReference document = colReference.document();

        return Single.create(emitter -> writeNewDocument(document, entity, disposable, emitter));
    }

    /**
     * With disposable false, the id is emitted right after the write is started, so callers have
     * it before the server confirms the document. With true, the id comes only from the success
     * listener, and a failure surfaces as an error.
     */
    private static void writeNewDocument(DocumentReference document, Object entity, boolean disposable, SingleEmitter<String> emitter) throws Exception {
        document.set(entity)
                .addOnSuccessListener(v -> emitNewId(emitter, document, v))
                .addOnFailureListener(e -> emitIdError(emitter, e));
        // Emitting here terminates the Single, so the later success and failure listeners find it
        // disposed and emit nothing.
        if (!emitter.isDisposed() && !disposable) {
            emitter.onSuccess(document.getId());
        }
    }

    private static void emitNewId(SingleEmitter<String> emitter, DocumentReference document, Void v) {
        if (emitter.isDisposed()) return;

        emitter.onSuccess(document.getId());
    }

    private static void emitIdError(SingleEmitter<String> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Writes entity under documentId with a plain set, which creates the document or replaces it
     * entirely; a null collectionRef means the default collection.
     */
    public Completable save(String documentId, T entity, CollectionReference collectionRef) {
        return saveWithOptions(documentId, entity, collectionRef, false);
    }

    public Completable saveWithOptions(String documentId, T entity, CollectionReference collectionRef, boolean disposable) {
        CollectionReference colRef = collectionRef != null ? collectionRef : collection;

        return Completable.create(emitter -> writeDocument(colRef, documentId, entity, disposable, emitter));
    }

    /**
     * Same completion rule as writeFields: unless disposable is true, completion is signalled
     * right after the set is started.
     */
    private static void writeDocument(CollectionReference collectionRef, String documentId, Object entity, boolean disposable, CompletableEmitter emitter) throws Exception {
        collectionRef
                .document(documentId)
                .set(entity)
                .addOnSuccessListener(v -> completeWrite(emitter, v))
                .addOnFailureListener(e -> failWrite(emitter, e));
        if (!emitter.isDisposed() && !disposable) {
            emitter.onComplete();
        }
    }

    private static void completeWrite(CompletableEmitter emitter, Void v) {
        if (emitter.isDisposed()) return;

        emitter.onComplete();
    }

    private static void failWrite(CompletableEmitter emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Deletes the chosen document, where an explicit document reference wins over documentId as in
     * getDocument.
     */
    public Completable delete(String documentId, DocumentReference document) {
        return deleteWithOptions(documentId, document, false);
    }

    public Completable deleteWithOptions(String documentId, DocumentReference document, boolean disposable) {
        DocumentReference docRef = document != null ? document : collection.document(documentId);

        return Completable.create(emitter -> deleteDocument(docRef, disposable, emitter));
    }

    /**
     * Completes immediately unless disposable is true, in which case it waits for the delete's
     * outcome.
     */
    private static void deleteDocument(DocumentReference docRef, boolean disposable, CompletableEmitter emitter) throws Exception {
        docRef.delete()
                .addOnSuccessListener(v -> completeDelete(emitter, v))
                .addOnFailureListener(e -> failDelete(emitter, e));
        if (!emitter.isDisposed() && !disposable) {
            emitter.onComplete();
        }
    }

    private static void completeDelete(CompletableEmitter emitter, Void v) {
        if (emitter.isDisposed()) return;

        emitter.onComplete();
    }

    private static void failDelete(CompletableEmitter emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    private void fetchQuery(Query query, SingleEmitter<List<T>> emitter) throws Exception {
        query
                .get()
                .addOnSuccessListener(snapshot -> emitQuery(emitter, snapshot))
                .addOnFailureListener(e -> emitQueryError(emitter, e));
    }

    /**
     * Runs an arbitrary Query once and maps its matches to T, emitting an empty list when nothing
     * matches; the query is executed anew on each subscription.
     */
    public Single<List<T>> getQuery(Query query) {
        return Single.create(emitter -> fetchQuery(query, emitter));
    }

    private void emitQuery(SingleEmitter<List<T>> emitter, QuerySnapshot snapshot) {
        if (emitter.isDisposed()) return;

        if (snapshot != null && !snapshot.isEmpty()) {
            emitter.onSuccess(snapshot.toObjects(entityClass));
        } else {
            emitter.onSuccess(new ArrayList<>());
        }
    }

    private static void emitQueryError(SingleEmitter<?> emitter, Exception e) {
        if (emitter.isDisposed()) return;

        emitter.onError(e);
    }

    /**
     * Streams the raw DocumentChange list of each query snapshot instead of mapped objects, so
     * subscribers can tell which documents were added, modified or removed. The first snapshot
     * reports every current match as added. strategy decides what happens when snapshots arrive
     * faster than the subscriber requests them.
     */
    public Flowable<List<DocumentChange>> observeQuery(Query query, BackpressureStrategy strategy) {
        return Flowable.create(emitter -> listenQuery(query, emitter), strategy);
    }

    private static void listenQuery(Query query, FlowableEmitter<List<DocumentChange>> emitter) throws Exception {
        ListenerRegistration registration = query.addSnapshotListener((snapshot, e) -> emitQuerySnapshot(emitter, snapshot, e));
        emitter.setCancellable(() -> disposeQueryListener(emitter, registration));
    }

    private static void emitQuerySnapshot(FlowableEmitter<List<DocumentChange>> emitter, QuerySnapshot snapshot, FirebaseFirestoreException e) {
        // Flowable emitters expose isCancelled rather than isDisposed; it plays the same role of
        // dropping callbacks after cancellation.
        if (emitter.isCancelled()) return;

        // A failed listen ends the stream with the error, with no empty list before it.
        if (e != null) {
            emitter.onError(e);
        } else if (snapshot != null && !snapshot.isEmpty()) {
            emitter.onNext(snapshot.getDocumentChanges());
        } else {
            emitter.onNext(new ArrayList<>());
        }
    }

    /**
     * Removes the query listener on cancellation or termination.
     */
    private static void disposeQueryListener(FlowableEmitter<List<DocumentChange>> emitter, ListenerRegistration registration) throws Exception {
        emitter.onComplete();
        registration.remove();
    }
}
