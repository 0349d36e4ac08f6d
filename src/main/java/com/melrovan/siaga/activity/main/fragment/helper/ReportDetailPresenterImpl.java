/*
 * Carries out the two outcomes of a report the helper is handling: completing it, or sending it
 * back to be broadcast again. finishReport notifies the reporter, marks the report completed,
 * saves a completed-report record and then writes four fields back onto the report.
 * rebroadcastReport asks the backend to cancel the helper's report with a reason. Each step
 * reports to the view through loading, error and navigation calls. Services are injected in the
 * constructor, so the view must be a Fragment already attached to an activity when the presenter
 * is built.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.CompletedReportRepository;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.Timestamp;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

public class ReportDetailPresenterImpl implements ReportDetailContract.ReportDetailPresenter {

    /**
     * Package-private so the component injection in the constructor can set them.
     */
    BackendService functionService;
    NotificationService notificationService;
    UserRepository userRepository;
    ReportService reportRepository;
    CompletedReportRepository completedReportRepository;

    private final ReportDetailContract.ReportDetailView view;
    private Logger logger = new Logger(this);
    /**
     * Replaced by onSuccess and disposed by onFailure.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final ReportModel report;

    public ReportDetailPresenterImpl(ReportDetailContract.ReportDetailView view,
                                     ReportModel report) {
        this.view = view;
        this.report = report;
        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent().inject(this);
    }

    /**
     * A fresh container replaces any previously disposed one, which cannot be reused.
     */
    @Override
    public void onSuccess() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFailure() {
        disposables.dispose();
    }


    @Override
    public void finishReport(String reason) {
        // The notification is sent first and not awaited. Its result is only logged, so the
        // reporter is notified even if the saves below fail.
        sendNotification(report.getReporter(),
                view.getStringById(R.string.siaga),
                view.getStringById(R.string.state_arrived_at_hospital));

        view.showLoadingMessage("Move report to completed report");

        // Mutates the shared report before saving, so these values reach both writes.
        report.setCompletion_reason(reason);
        report.setStatus("Completed");
        report.setReport_completed_date(Timestamp.now());

        // On failure of either write the loading view is hidden and the connection error shown.
        completedReportRepository.saveCompletedReport(report, new ResultCallback<String, Throwable>() {
            @Override
            public void onSuccess(String completed_report_uid) {
                view.showLoadingMessage("Completed report uid : " + completed_report_uid);
                // Storing the new uid on the report lets the second write include it.
                report.setCompleted_report_uid(completed_report_uid);

                // Runs only after the first save succeeds. It writes just the four named fields,
                // keyed by the reporter's uid.
                reportRepository.saveReportFields(report.getReporter().getUid(), report, new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        view.hideLoading();
                        view.navigateToReportList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showConnectionError();
                    }
                }, "completed_report_uid", "status", "report_completed_date", "completion_reason");
            }

            @Override
            public void onError(Throwable e) {
                logger.logEvent("Error on addCompletedReport at finishReport");
                view.hideLoading();
                view.showConnectionError();
            }
        });
    }

    /**
     * The loading view is hidden on every response. One of two dialogs follows, chosen by
     * res.isSuccessful().
     */
    @Override
    public void rebroadcastReport(String reason) {
        view.showLoadingMessage("Move report to reports for rebroadcasting");
        // Keyed by the reporter's uid, with the reason passed through.
        functionService.cancelHelperReport(report.getReporter().getUid(), reason, new ResultCallback<Response<JsonObject>, Throwable>() {
            @Override
            public void onSuccess(Response<JsonObject> res) {
                view.hideLoading();
                // Logs the HTTP status code and the body for every response, successful or not.
                logger.logEvent("[Function API call] Response code : " + res.code() + " : " + res.body());
                if (res.isSuccessful()) {
                    view.showCancelSuccess();
                } else
                    view.showCancelError();
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the response path, this branch does not hide the loading view before
                // showing the error.
                logger.logEvent("[Function API call] Error calling api functions: " + e.getMessage());
                view.showCancelError();
            }
        });
    }

    public void sendNotification(UserModel user, String title, String message) {
        // A missing OS counts as android, and only the exact text "ios" selects iOS. For example,
        // "iOS" gives false.
        boolean isIos = AppUtils.valueOrDefault(user.getOs(), "android").equals("ios");
        notificationService.sendOpenActivityNotification(user.getFirebase_instance_id(),
                title, message, isIos, false, "info", new ResultCallback<EmptyPushStub, Throwable>() {
                    @Override
                    public void onSuccess(EmptyPushStub res) {
                        logger.logEvent("send notification response " + res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are printed and never reach the view.
                        e.printStackTrace();
                    }
                });
    }
}
