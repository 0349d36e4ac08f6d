/*
 * Exposes one-shot reads, live listeners, saves and deletes for the reports collection under a
 * database name and environment. Each method delegates to one FirestoreRepository and turns the Rx
 * result into callbacks on the main thread. Every method subscribes immediately and returns the
 * observer; disposing it stops callbacks and, for the two live streams, removes the Firestore
 * listener. Single-document results are unwrapped from Result, so callbacks receive null for a
 * missing report.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReportService {

    private final CollectionReference collection;
    private final FirestoreRepository<ReportModel> repository;

    public ReportService() {
        this(AppConstants.DB_NAME, AppConstants.ENVIRONMENT);
    }

    /**
     * Builds dbName/environment/reports once, and every method below passes null references so it
     * works on that collection.
     */
    public ReportService(String dbName, String environment) {
        collection = FirebaseFirestore
                .getInstance()
                .collection(dbName)
                .document(environment)
                .collection("reports");
        repository = new FirestoreRepository<>(collection, ReportModel.class);
    }

    // CRUD operations

    public DisposableSingleObserver<Result<ReportModel>> fetchReport(String reportUid, ResultCallback<ReportModel, Throwable> callback) {
        // A missing report reaches the callback as onSuccess(null), not as an error; only a failed
        // read calls onError.
        return repository.getDocument(reportUid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Result<ReportModel>>() {
                    @Override
                    public void onSuccess(Result<ReportModel> result) {
                        if(callback != null) callback.onSuccess(result.getValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }

    public DisposableSingleObserver<List<ReportModel>> fetchReports(ResultCallback<List<ReportModel>, Throwable> callback) {
        return repository.getAll(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<List<ReportModel>>() {
                    @Override
                    public void onSuccess(List<ReportModel> allReports) {
                        if(callback != null) callback.onSuccess(allReports);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }

    /**
     * Each change to any report re-sends the whole list through onSuccess, including an empty
     * list. An error ends the stream, after which no more updates arrive. onComplete has nothing
     * to forward.
     */
    public DisposableObserver<List<ReportModel>> observeReports(ResultCallback<List<ReportModel>, Throwable> callback) {
        return repository.streamAll(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<List<ReportModel>>() {
                    @Override
                    public void onNext(List<ReportModel> allReports) {
                        if(callback != null) callback.onSuccess(allReports);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Emits on every change to the report. A deletion arrives as onSuccess(null) and the stream
     * stays open, so the callback must handle null, possibly more than once.
     */
    public DisposableObserver<Result<ReportModel>> observeReport(String reportUid, ResultCallback<ReportModel, Throwable> callback) {
        return repository.streamDocument(reportUid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Result<ReportModel>>() {
                    @Override
                    public void onNext(Result<ReportModel> result) {
                        if(callback != null) callback.onSuccess(result.getValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public DisposableCompletableObserver saveReport(String reportId, ReportModel report, ResultCallback<Void, Throwable> callback) {
        // The String[] cast passes a null varargs array, which makes writeFields merge every field
        // of report into the existing document instead of overwriting it.
        return saveReportFields(reportId, report, callback, (String[]) null);
    }

    /**
     * fields follows the repository's rules: named fields are merged alone, and any "all" entry
     * overwrites the whole document. Completion reaches the callback as soon as the write starts,
     * so onSuccess does not mean the server accepted it.
     */
    public DisposableCompletableObserver saveReportFields(String reportId, ReportModel report, ResultCallback<Void, Throwable> callback, String... fields) {
        return repository.saveFields(reportId, report, null, fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(e);
                    }
                });
    }

    /**
     * Uses the reporter's uid as the document id, so each reporter maps to one report document,
     * which a plain set replaces entirely; report.getReporter() must be non-null. disposable true
     * makes the callback wait for the server's outcome, and false reports success once the write
     * starts.
     */
    public DisposableCompletableObserver saveReportForReporter(ReportModel report, boolean disposable, ResultCallback<Void, Throwable> callback) {
        return repository.saveWithOptions(report.getReporter().getUid(), report, null, disposable)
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

    public DisposableCompletableObserver deleteReport(String reportId, ResultCallback<Void, Throwable> callback) {
        // Completes once the delete is started rather than confirmed; Firestore treats deleting a
        // document that does not exist as a success.
        return repository.delete(reportId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(e);
                    }
                });
    }
}
