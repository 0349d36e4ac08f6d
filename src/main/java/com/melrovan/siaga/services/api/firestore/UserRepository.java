/*
 * Reads, writes and watches user documents in Firestore through a generic FirestoreRepository. The
 * documents live in the collection dbName/environment/users. Each public method builds an Rx chain
 * that subscribes on the io scheduler and delivers results on the Android main thread. It then
 * returns the Disposable, so the caller owns cancellation. Callbacks may be null, in which case
 * results and errors are dropped. The one-shot responder lookup filters its users after the
 * results reach the main thread. The realtime mode queries share observeQuery, which filters
 * document changes before they reach the main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.ServerTimeModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;

public class UserRepository {

    private final Logger logger = new Logger(this);
    /**
     * Kept alongside userStore so that query methods can build Firestore queries on the same
     * collection that userStore reads.
     */
    private final CollectionReference usersCollection;
    private final FirestoreRepository<User> userStore;


    public UserRepository(String dbName, String environment) {
        // The environment document sits between the database-name collection and "users". For
        // example, dbName "app" and environment "dev" give the path app/dev/users.
        usersCollection = FirebaseFirestore.getInstance()
                .collection(dbName)
                .document(environment)
                .collection("users");

        //Mapping to the FirestoreRepository
        userStore = new FirestoreRepository<>(usersCollection, User.class);
    }

    public UserRepository() {
        this(AppConstants.DB_NAME, AppConstants.ENVIRONMENT);
    }

    /**
     * Fetches the document once and passes result.getValue() straight to the callback without a
     * null check, unlike subscribeUser.
     */
    public DisposableSingleObserver getUser(String uid, ResultCallback<User, Throwable> callback) {
        return userStore.getDocument(uid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Result<User>>() {
                    @Override
                    public void onSuccess(Result<User> result) { handleResult(result); }

                    private void handleResult(Result<User> result) {
                        if (callback != null) {
                            callback.onSuccess(result.getValue());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Listens to the user document
     * @param uid User Id
     * @param callback Callback
     * @return The observer
     */
    public DisposableObserver subscribeUser(String uid, ResultCallback<User, Throwable> callback) {
        // Keeps emitting on every document update until the returned observer is disposed.
        return userStore.streamDocument(uid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Result<User>>() {
                    @Override
                    public void onNext(Result<User> result) { handleResult(result); }

                    private void handleResult(Result<User> result) {
                        // Emissions with no value or no uid are dropped without calling either
                        // callback method, so the caller hears nothing for them.
                        if (callback != null && result.getValue() != null && result.getValue().getUid() != null) {
                            callback.onSuccess(result.getValue());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public DisposableCompletableObserver setUser(User user, ResultCallback<Void, Throwable> callback) {
        // The cast passes a null array as the varargs argument instead of a one-element array that
        // holds null.
        return setUser(user, callback, (String[]) null);
    }

    public DisposableCompletableObserver setUser(User user, ResultCallback<Void, Throwable> callback, String... fields) {
        // The document id comes from the user itself, so user must be non-null.
        return setUser(user.getUid(), user, callback, fields);
    }

    public DisposableCompletableObserver setUser(String uid, User user, ResultCallback<Void, Throwable> callback, String... fields) {
        return setUser(uid, user, fields)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            // A Void result has no value, so success is signalled with null.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Returns the Completable with its schedulers set and leaves subscribing to the caller. The
     * overloads above subscribe to it for the caller.
     */
    public Completable setUser(String uid, User user, String... fields) {
        return userStore.saveFields(uid, user, null, fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * A three-argument call with a callback resolves here rather than to the varargs overload,
     * because Java prefers the non-varargs match. This path calls save instead of saveFields.
     */
    public DisposableCompletableObserver setUser(String uid, User user, ResultCallback<Void, Throwable> callback) {

        return userStore.save(uid, user, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });

    }

    public DisposableSingleObserver getActiveResponders(ResultCallback<List<User>, Throwable> callback) {

        // Firestore compares strings lexicographically, so "AMBULANCE", "COMM_CENTER" and "HELPER"
        // all sort before "REPORTER" (A, C, H < R) and pass. Other modes that sort earlier would
        // pass too, which is why filterActiveUsers checks the mode again.
        Query query = usersCollection
                .whereLessThan("mode", "REPORTER");

        return userStore.getQuery(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(this::filterActiveUsers)
                .subscribeWith(new DisposableSingleObserver<List<User>>() {
                    @Override
                    public void onSuccess(List<User> users) { handleList(users); }

                    private void handleList(List<User> users) {
                        if (callback != null) {
                            callback.onSuccess(users);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }


    /**
     * Emits the filtered list of changes on every query update until the returned Disposable is
     * disposed. BUFFER keeps every change list when the main thread falls behind, rather than
     * dropping any.
     */
    private Disposable observeQuery(ResultCallback<List<DocumentChange>, Throwable> callback, Query query) {

        return userStore.observeQuery(query, BackpressureStrategy.BUFFER)
                .map(this::filterActiveDocuments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changes -> notifyListener(callback, changes), e -> {
                    if (callback != null) callback.onError(e);
                });
    }

    /**
     * Raw types let the lambda pass the list to the callback without generic casts.
     */
    private static void notifyListener(ResultCallback callback, java.util.List list) throws Exception {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public Disposable getHelpers(ResultCallback<List<DocumentChange>, Throwable> callback) {
        // Each of these three methods opens its own listener, so each returned Disposable must be
        // disposed separately.
        return observeQuery(callback, usersCollection
                .whereEqualTo("mode", "HELPER"));
    }


    public Disposable getAmbulances(ResultCallback<List<DocumentChange>, Throwable> callback) {
        return observeQuery(callback, usersCollection
                .whereEqualTo("mode", "AMBULANCE"));
    }

    public Disposable getCommCenters(ResultCallback<List<DocumentChange>, Throwable> callback) {
        return observeQuery(callback, usersCollection
                .whereEqualTo("mode", "COMM_CENTER"));
    }

    /**
     * A user is active only if location and last_active are set, last_active is at most one hour
     * old, and mode is one of the three responder modes.
     */
    private List<User> filterActiveUsers(List<User> users) {
        List<User> activeUsers = new ArrayList<>();
        for (User user : users) {
            if (user.getLocation() != null && user.getLast_active() != null) {
                // 3600000 ms is one hour. A user last active 30 minutes ago (1800000 ms) is kept,
                // while one last active 61 minutes ago (3660000 ms) is dropped.
                if (TimeUtilities.elapsedMillis(user.getLast_active()) <= 3600000L) {
                    if (user.getMode() != null &&
                            (user.getMode().equals("HELPER") ||
                                    user.getMode().equals("AMBULANCE") ||
                                    user.getMode().equals("COMM_CENTER") ))
                        activeUsers.add(user);
                }
            }
        }

        return activeUsers;
    }

    /**
     * Reads the raw snapshot fields "location" and "last_active" directly and applies the same
     * one-hour window. It does not check the mode, because the queries passed to observeQuery
     * already match a single mode.
     */
    private List<DocumentChange> filterActiveDocuments(List<DocumentChange> changes) {
        List<DocumentChange> activeChanges = new ArrayList<>();
        for (DocumentChange change : changes) {
            if (change.getDocument().getGeoPoint("location")!= null && change.getDocument().getTimestamp("last_active") != null ) {
                if (TimeUtilities.elapsedMillis(change.getDocument().getTimestamp("last_active")) <= 3600000L) {
                    activeChanges.add(change);
                }
            }
        }

        return activeChanges;
    }

    /**
     * Gets the server's time, written into and read back from the user's document as a
     * {@link ServerTimeModel}.
     *
     * @param uid      User id
     * @param callback Callback that triggers on completion
     *
     * @return The associated observer
     */
    public DisposableSingleObserver getServerTime(String uid, ResultCallback<ServerTimeModel, Throwable> callback) {
        // Uses the same threading as getUser, so the callback runs on the main thread with
        // result.getValue() unchecked.
        return userStore.getServerTime(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Result<ServerTimeModel>>() {
                    @Override
                    public void onSuccess(Result<ServerTimeModel> result) {
                        handleModel(result);
                    }

                    private void handleModel(Result<ServerTimeModel> result) {
                        if (callback != null) {
                            callback.onSuccess(result.getValue());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }
}
