/*
 * Reads and deletes user initial data documents by id in
 * AppConstants.DB_NAME/<environment>/user_initial_data, forwarding results to callbacks on the
 * main thread. Only the environment segment of the path can be changed, because the database name
 * always comes from AppConstants.DB_NAME.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.UserInitialData;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Helper class to perform database operations related with user initial data.
 */
public class UserInitialDataService {

    private final CollectionReference collection;
    private final FirestoreRepository<UserInitialData> repository;

    public UserInitialDataService() {
        this( AppConstants.ENVIRONMENT);
    }

    /**
     * environment selects the parent document of user_initial_data, and the repository stays bound
     * to that collection for the lifetime of this instance.
     */
    public UserInitialDataService(String environment) {
        collection = FirebaseFirestore
                .getInstance()
                .collection(AppConstants.DB_NAME)
                .document(environment)
                .collection("user_initial_data");
        repository = new FirestoreRepository<>(collection, UserInitialData.class);
    }

    /**
     * A missing document gives onSuccess(null), so callers tell an absent document apart from a
     * failed read by checking for null rather than waiting for onError.
     */
    public DisposableSingleObserver<Result<UserInitialData>> fetchUserInitialData(String id, ResultCallback<UserInitialData, Throwable> callback) {
        return repository.getDocument(id, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Result<UserInitialData>>() {
                    @Override
                    public void onSuccess(Result<UserInitialData> result) {
                        if(callback != null) callback.onSuccess(result.getValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(e);
                    }
                });
    }

    /**
     * Deletes the user initial data document with the given id.
     * @param documentId data document reference id
     * @param callback operation callback
     * @return wrapper disposable instance
     */
    public DisposableCompletableObserver deleteUserInitialData(String documentId, ResultCallback<Void, Throwable> callback) {
        // Uses the repository default, so onSuccess runs once the delete is started, not when the
        // server confirms it. Because completion disposes the emitter, a later failure of the
        // delete is not reported to the callback.
        return repository.delete(documentId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if(callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }
}
