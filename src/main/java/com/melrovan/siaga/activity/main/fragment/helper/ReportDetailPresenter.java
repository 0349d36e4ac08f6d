/*
 * Keeps one live report on screen for a helper or ambulance user and applies that user's changes
 * to it. startListenReporterStatus subscribes to the report stored under the reporter's uid,
 * replaces the local copy on each update and shows its parts and states. A reporter cancellation
 * also triggers cleanup. Treatment, ambulance state and the helper's finishing paths edit that
 * same copy and save it under the reporter's uid. Finishing without an ambulance first stores a
 * completed copy and then writes its id back to the live report.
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
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.firestore.GeoPoint;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for the receiving-report screen. It keeps the report in step with its live document and
 * drives finishing the report.
 */
public class ReportDetailPresenter implements ReportContract.ReportPresenter {

    private final ReportContract.ReportView view;
    /**
     * Starts as the constructor's copy and is replaced by each non-null live update, so every save
     * sends the latest fields plus any local edits.
     */
    private ReportModel report;
    /**
     * Set only by startListenReporterStatus and disposed by onFailure.
     */
    private Disposable reportDisposable;

    private Logger logger = new Logger(this);

    /**
     * Package-private and not assigned in this class, so they must be set before any method that
     * uses them runs.
     */
    BackendService functionService;
    NotificationService notificationService;
    UserRepository userService;
    ReportService reportService;
    CompletedReportRepository completedReportService;

    /**
     * The view must be a Fragment attached to an activity for the cast. The report must carry a
     * reporter, because the subscription and every save key on the reporter's uid.
     */
    public ReportDetailPresenter(ReportContract.ReportView view, ReportModel report) {
        this.view = view;
        this.report = report;
        ((SiagaApplication) ((Fragment) this.view).getActivity().getApplication()).getComponent()
                .inject(this);
    }

    // Unsubscribe from observeReport
    @Override
    public void onFailure() {
        // Needs startListenReporterStatus to have run first, because reportDisposable is set only
        // there.
        reportDisposable.dispose();
    }

    @Override
    public void startListenReporterStatus() {
        logger.logEvent("Helper: Listen reporter status");
        // The report is looked up by the reporter's uid, the same key that every save here uses.
        reportDisposable = reportService.observeReport(report.getReporter().getUid(),
                new ResultCallback<ReportModel, Throwable>() {
                    @Override
                    public void onSuccess(ReportModel receivedReport) {
                        // A null update is ignored, so the last known copy stays shown and is the
                        // one saved.
                        if (receivedReport != null) {
                            report = receivedReport;
                            // The status comes from the new copy and must be non-null, since
                            // equals is called on it below.
                            String status = report.getStatus();
                            view.showReport(report);
                            view.showRoute(report);

                            if (!AppUtils.valueOrDefault(report.getImage(), "").isEmpty()) {
                                view.showImage(report.getImage());
                            }

                            if (!AppUtils.valueOrDefault(report.getAudio(), "").isEmpty()) {
                                view.showAudio(report.getAudio());
                            }

                            if (AppUtils.isAmbulanceUser()) {
                                // Show primary responder
                                if (report.getHelper() != null) {
                                    // The role passed is the current user's own, while the name
                                    // belongs to the other responder; the helper branch below does
                                    // the same in reverse.
                                    view.showResponderName("AMBULANCE", report.getHelper().getName());
                                }
                            }

                            if (AppUtils.isHelperUser()) {
                                // Show ambulance responder
                                if (report.getAmbulance() != null) {
                                    view.showResponderName("HELPER", report.getAmbulance().getName());
                                }
                                // These are separate ifs, so one update can trigger several of
                                // these view calls.
                                if (AppUtils.isStateEqual(report.getHelper_state(),
                                        "Finished")) {
                                    view.showFinished();
                                }
                                if (AppUtils.isStateEqual(report.getHelper_state(),
                                        "Accepted")) {
                                    view.showAccepted();
                                }
                                if (AppUtils.isStateEqual(report.getAmbulance_state(),
                                        "Cancelled")) {
                                    view.showAmbulanceCancelled(report);
                                }
                            }

                            // Only a reporter cancellation runs cleanup. An ambulance cancellation
                            // shows the same dialog but deletes nothing.
                            if (status.equals("Reporter cancelled")) {
                                view.showCancelledDialog();
                                checkReportStatus();
                            }

                            if (status.equals("Ambulance cancelled")) {
                                view.showCancelledDialog();
                            }

                            if (status.equals("Completed")) {
                                view.showCompletedState();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The last copy stays in place after an error.
                        view.showErrorDialog();
                    }

                });
    }

    public void checkReportStatus() {
        // Only the primary responder deletes the report; for example, a primary uid "u1" that
        // matches the local uid "u1" leads to the delete. The accepted flag is cleared on every
        // path, including a failed delete.
        if (isPrimaryResponder()) {
            reportService.deleteReport(report.getReporter().getUid(),
                    new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            AppUtils.setHasAcceptedReport(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.setHasAcceptedReport(false);
                            AppUtils.logError("Error on deleteAcceptedReport at getReportStatus");
                            e.printStackTrace();
                        }
                    });
        } else {
            AppUtils.setHasAcceptedReport(false);
        }
    }

    private boolean isPrimaryResponder() {
        String primary_responder_uid = report.getPrimary_responder_uid();
        // The null check comes first, so a report with no primary responder makes every user
        // non-primary.
        return primary_responder_uid != null && primary_responder_uid.equals(UserLocal.getUserModel().getUid());
    }

    @Override
    public void updateTreatment(String treatment) {
        // An empty treatment is ignored with no view call; a null one would throw here.
        if (!treatment.isEmpty()) {
            report.setTreatment(treatment);
            // Only the treatment field is written, and the local copy keeps the new value even if
            // the save fails.
            reportService.saveReportFields(report.getReporter().getUid(), report,
                    new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            view.showTreatmentSent();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.showErrorDialog();
                        }
                    }, "treatment");
        }
    }

    @Override
    public void updateAmbulanceState(String ambulance_state) {
        // The whole report is saved and the view hears nothing; success and failure are only
        // logged.
        report.setAmbulance_state(ambulance_state);
        updateReport(null);
    }

    @Override
    public void onLocationChanged(GeoPoint location) {
        // The location is copied into a new GeoPoint and only that field is written. The handle
        // returned by setUser is not kept, so onFailure does not cancel this write.
        UserLocal.getUserModel().setLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
        userService.setUser(UserLocal.getUserModel(),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        logger.logEvent("Success updating location");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.logEvent("Error updating location");
                    }
                }, "location");
    }

    private void updateReport(ResultCallback<Void, Throwable> callback) {
        // The whole local copy is saved with no field list, so any pending local edit goes with
        // it.
        reportService.saveReport(report.getReporter().getUid(), report,
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // callback may be null; when present, it gets the same outcome before the
                        // log line.
                        if (callback != null) {
                            callback.onSuccess(aVoid);
                        }
                        logger.logEvent("Success on updateReport");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                        logger.logEvent("Error on updateReport");
                    }
                });
    }

    @Override
    public void finishReport() {
        // Ambulance users only get the finish form here, and this method saves nothing for them.
        if (AppUtils.isAmbulanceUser()) {
            view.openFinishReportForm(true, report);
        }
        // If helper has an ambulance responder
        else if (report.getAmbulance() != null) {
            // With an ambulance still assigned, the helper marks only their own state and the
            // report stays open. A failed save shows nothing and keeps "Finished" in the local
            // copy.
            report.setHelper_state("Finished");
            updateReport(new ResultCallback<Void, Throwable>() {
                @Override
                public void onSuccess(Void aVoid) {
                    view.showHelperFinished();
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        } else {
            // If has no ambulance responder assigned
            sendNotification(report.getReporter(), view.getStringById(R.string.siaga),
                    view.getStringById(R.string.state_arrived_at_hospital));

            // The reporter is notified before these fields are set, whatever the outcome. The
            // fields are set before saving, so the completed copy carries the reason, the states
            // and the completion time; their earlier values are kept for a failed save.
            String reason = report.getCompletion_reason(), helperState = report.getHelper_state();
            String status = report.getStatus();
            com.google.firebase.Timestamp completedDate = report.getReport_completed_date();
            view.showLoadingMessage("Move report to completed report");
            report.setCompletion_reason(view.getStringById(R.string.helper_finish_report));
            report.setHelper_state("Finished");
            report.setStatus("Completed");
            report.setReport_completed_date(com.google.firebase.Timestamp.now());
            // The completed id is written back to the live report only after the completed copy
            // exists. On failure the live report is not saved, the local copy gets its earlier
            // values back and the error is shown.
            completedReportService.saveCompletedReport(report, new ResultCallback<String, Throwable>() {
                @Override
                public void onSuccess(String completedReportId) {
                    // Update report
                    report.setCompleted_report_uid(completedReportId);
                    // The live save runs without a callback, so showCompletionSuccess appears at
                    // once and a failed live save is only logged.
                    updateReport(null);
                    view.showCompletionSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    logger.logEvent("Error on addCompletedReport at finishReport");
                    report.setCompletion_reason(reason);
                    report.setHelper_state(helperState);
                    report.setStatus(status);
                    report.setReport_completed_date(completedDate);
                    view.showErrorDialog();
                }
            });
        }

    }

    @Override
    public void onSuccess() {
        // Do nothing
    }

    @Override
    public void sendNotification(UserModel user, String title, String message) {
        // The push goes to the user's stored firebase_instance_id, and the iOS flag is true when
        // isStateEqual matches the user's os with "ios". The result is only logged and errors are
        // only printed, so a failed send changes nothing else.
        notificationService.sendOpenActivityNotification(user.getFirebase_instance_id(),
                title, message, AppUtils.isStateEqual(user.getOs(), "ios"),
                false, "info", new ResultCallback<EmptyPushStub, Throwable>() {
                    @Override
                    public void onSuccess(EmptyPushStub result) {
                        logger.logEvent("send notification response " + result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public ReportModel getReport() {
        // Once an update has arrived, this returns the latest live copy with any local edits, not
        // the object given to the constructor.
        return report;
    }
}
