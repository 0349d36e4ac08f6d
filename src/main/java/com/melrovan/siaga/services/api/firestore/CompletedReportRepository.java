/*
 * Stores a finished report as a new document in the environment's completed_reports collection and
 * passes the String that the add emits to a callback on the main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompletedReportRepository {

    /**
     * Must stay above reports, because field initializers run in textual order and reports needs
     * this reference when it is created.
     */
    private final CollectionReference reportsCollection = FirebaseFirestore.getInstance().collection(AppConstants.DB_NAME)
            .document(AppConstants.ENVIRONMENT).collection("completed_reports");

    private final FirestoreRepository<ReportModel> reports = new FirestoreRepository<>(reportsCollection, ReportModel.class);

    public DisposableSingleObserver saveCompletedReport(ReportModel report, final ResultCallback<String, Throwable> callback) {
        // The null reference leaves the write to the collection reports was built with. A null
        // callback is tolerated, and the save still happens.
        return reports.addDocument(report, null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }
}
