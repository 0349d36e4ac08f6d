/*
 * Loads every partner document from the partners collection under a database name and environment,
 * defaulting to AppConstants, and delivers the list to a callback on the main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.PartnerModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PartnerService {

    private final CollectionReference collection;
    private final FirestoreRepository<PartnerModel> repository;

    public PartnerService() {
        this(AppConstants.DB_NAME, AppConstants.ENVIRONMENT);
    }

    /**
     * dbName and environment form the path dbName/environment/partners; the collection and
     * repository stay fixed for the lifetime of this instance.
     */
    public PartnerService(String dbName, String environment) {
        collection = FirebaseFirestore
                .getInstance()
                .collection(dbName)
                .document(environment)
                .collection("partners");
        repository = new FirestoreRepository<>(collection, PartnerModel.class);
    }

    /**
     * The Firestore read is subscribed on the io scheduler and results switch to the main thread.
     * An empty collection reaches the callback as an empty list, not as null or an error.
     */
    public DisposableSingleObserver<List<PartnerModel>> fetchPartners(ResultCallback<List<PartnerModel>, Throwable> callback) {
        return repository.getAll(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<List<PartnerModel>>() {
                    @Override
                    public void onSuccess(List<PartnerModel> partners) {
                        if(callback != null) callback.onSuccess(partners);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }
}
