/*
 * Saves pickup requests, typed as CallRequest, as auto-id documents in the schedule_pickup_reports
 * collection under a database name and environment. It returns the new id, or the error, through a
 * main-thread callback.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.CallRequest;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class SchedulePickupReportService {

    private final CollectionReference collection;
    private final FirestoreRepository<CallRequest> repository;

    public SchedulePickupReportService() {
        this(AppConstants.DB_NAME, AppConstants.ENVIRONMENT);
    }

    /**
     * Defaults come from AppConstants; passing other values points the service at
     * dbName/environment/schedule_pickup_reports instead.
     */
    public SchedulePickupReportService(String dbName, String environment) {
        collection = FirebaseFirestore
                .getInstance()
                .collection(dbName)
                .document(environment)
                .collection("schedule_pickup_reports");
        repository = new FirestoreRepository<>(collection, CallRequest.class);
    }

    public DisposableSingleObserver<String> submitPickupReport(CallRequest pickupReport, ResultCallback<String, Throwable> callback) {
        // The id is generated on the device and delivered once the write is started, so it can be
        // stored or shown before the server confirms the document.
        return repository.addDocument(pickupReport, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String id) {
                        if(callback != null) callback.onSuccess(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }
}
