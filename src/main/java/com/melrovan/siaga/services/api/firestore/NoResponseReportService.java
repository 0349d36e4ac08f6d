/*
 * Submits a report as a new auto-id document under DB_NAME/ENVIRONMENT/no_response_reports. It
 * hands the generated id, or the error, to a callback on the Android main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class NoResponseReportService {

    private final CollectionReference collection = FirebaseFirestore
            .getInstance()
            .collection(AppConstants.DB_NAME)
            .document(AppConstants.ENVIRONMENT)
            .collection("no_response_reports");
    private final FirestoreRepository<ReportModel> repository = new FirestoreRepository<>(collection, ReportModel.class);

    /**
     * The repository default is disposable false, so onSuccess fires with the new id as soon as
     * the write is started. The callback may be null, and disposing the returned observer stops
     * any further callback.
     */
    public DisposableSingleObserver<String> submitReport(ReportModel report, ResultCallback<String, Throwable> callback) {
        return repository.addDocument(report, null)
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
