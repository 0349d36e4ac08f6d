/*
 * The constructor injects the services and starts a background thread that posts one tick per
 * second to a Handler on the constructing thread. It also refetches the report to reset the count
 * from its stored date. Each tick raises elapsedSeconds, updates the view and picks a coverage
 * range. When a tick enters a range, it notifies that range's responders and saves the fields
 * after re-reading the report. onSuccess starts a listener that ends the wait once a helper or
 * ambulance accepts, and onFailure stops the thread, the listeners and any pending ticks.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.NoResponseReportService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * Presenter for the reporter's waiting screen. A one-second countdown widens the broadcast range
 * in steps and notifies responders until someone accepts or the report times out.
 */
public class WaitingPresenterImpl implements WaitingContract.WaitingPresenter {

    /**
     * These fields are package-private so WaitingPresenterImplInjector can set these four
     * services.
     */
    NoResponseReportService noResponseService;
    ReportService reportService;
    BackendService functionsService;
    NotificationService notificationService;

    private Handler handler;

    /**
     * This is set by startCountdown and cleared by onFailure, which uses null to tell that the
     * countdown was already stopped.
     */
    private Thread countdownThread;

    private final WaitingContract.WaitingView view;
    /**
     * This is reset on each onSuccess and set once the accepted screen has been shown.
     */
    private boolean helperAcceptedNotified;
    /**
     * The constructor's refetch and an accepting snapshot replace this field. Ticks keep working
     * on the report passed to startCountdown, which stays the constructor's instance.
     */
    private ReportModel report;
    private Logger logger = new Logger(this);
    /**
     * This is set from computeElapsedSeconds at start and on refetch, and raised by one on every
     * tick. onFailure sets it to 100.
     */
    private int elapsedSeconds = 0;
    /**
     * The three range flags limit each range to one notification round per countdown. needsUpdate
     * marks a tick that must save.
     */
    private boolean firstRangeNotified, secondRangeNotified, thirdRangeNotified, needsUpdate;
    /**
     * The countdown thread reads this flag while ticks, the listener and cancelReport clear it.
     * volatile makes their change visible to the loop.
     */
    private volatile boolean running;

    /**
     * This is kept apart from disposables so an acceptance can stop just this listener.
     */
    private Disposable reportSubscription;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The view must be a Fragment attached to an activity of this app, and the report must have a
     * reporter with a uid.
     */
    public WaitingPresenterImpl(WaitingContract.WaitingView view, ReportModel report) {
        // A Handler built without a Looper binds to the Looper of the constructing thread, so
        // countdown ticks run on that thread and not on the countdown thread.
        this.handler = new Handler();
        this.view = view;
        this.report = report;

        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent().inject(this);

        // The services are injected just above, and both the countdown and fetchReport rely on
        // them.
        startCountdown(this.report);

        // Refetching replaces the report that was passed in and resets the elapsed count from its
        // stored date. On error the passed-in report stays.
        reportService.fetchReport(report.getReporter().getUid(), new ResultCallback<ReportModel, Throwable>() {
            @Override
            public void onSuccess(ReportModel mReport) {
                WaitingPresenterImpl.this.report = mReport;
                WaitingPresenterImpl.this.elapsedSeconds = computeElapsedSeconds(WaitingPresenterImpl.this.report);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    public void onSuccess() {

        // A new container is made on every resume, so subscriptions from an earlier resume are not
        // added to it.
        disposables = new CompositeDisposable();

        // This is reset so the accepted screen can be shown once again after each resume.
        helperAcceptedNotified = false;
        // Listening and the retry check run on every resume, not only once.
        listenForAcceptance();
        maybeRetry();
    }

    @Override
    public void onFailure() {
        if (countdownThread != null) {
            // 100 lies past the last range (76 s), so any tick that still runs lands in the final
            // branch.
            this.elapsedSeconds = 100;
            // The interrupt cuts the current sleep short. With running cleared, the loop ends when
            // it next checks the flag.
            countdownThread.interrupt();
            countdownThread = null;
            running = false;
        }

        // dispose, not clear, is used because this container is finished and onSuccess builds a
        // new one.
        disposables.dispose();

        // This is disposed directly as well, since an acceptance may already have disposed it, and
        // disposing again does nothing.
        if (reportSubscription != null) {
            reportSubscription.dispose();
        }

        // This drops ticks that are posted but have not run yet, so none of them reaches the view
        // after a pause.
        handler.removeCallbacksAndMessages(null);
    }

    private void maybeRetry() {
        // The rebroadcast text is shown only for retry counts 1 and 2.
        if (report.getRetry_counter() < 3 && report.getRetry_counter() > 0) {
            view.showRebroadcast();
        }
    }

    /**
     * Each call stores a new listener in reportSubscription. Earlier listeners stop only when
     * their container is disposed.
     */
    public void listenForAcceptance() {
        // Without a local user uid there is no report to observe.
        if (UserLocal.getUserModel().getUid() == null) return;

        reportSubscription = reportService.observeReport(UserLocal.getUserModel().getUid(),
            new ResultCallback<ReportModel, Throwable>() {
                @Override
                public void onSuccess(ReportModel mReport) {

                    // A null snapshot changes nothing.
                    if (mReport == null) {
                        return;
                    }

                    // Date and status are copied from every snapshot. The whole report is replaced
                    // only once a helper or ambulance is attached.
                    WaitingPresenterImpl.this.report.setReport_date(mReport.getReport_date());
                    WaitingPresenterImpl.this.report.setStatus(mReport.getStatus());

                    if (mReport.getHelper() != null || mReport.getAmbulance() != null) {
                        WaitingPresenterImpl.this.report = mReport;
                        String status = WaitingPresenterImpl.this.report.getStatus();
                        // The helper is preferred when both helper and ambulance are set.
                        UserModel responder = mReport.getHelper() != null ? mReport.getHelper() : mReport.getAmbulance();

                        logger.logEvent("helperID : " + responder);
                        logger.logEvent("status : " + status);

                        // Example: status "Helper accept" with a helper set stores that helper's
                        // uid and shows the accepted screen. Any other status with a responder
                        // only sets the accepted flag to false.
                        if (AppUtils.isEqual(status, "Helper accept") ||
                            AppUtils.isEqual(status, "Ambulance accept") ||
                            AppUtils.isEqual(status, "Completed")) {

                            // The shared accepted flag follows the latest snapshot that has a
                            // responder.
                            AppUtils.setAccepted(true);
                            // ResponderPresenter reads this key at construction to know which
                            // responder to follow.
                            SecureStorage.getInstance().put("responder_uid", responder.getUid());
                            notifyHelperAccepted();

                            // Once a report is accepted, this listener stops observing further
                            // snapshots.
                            if (reportSubscription != null) {
                                reportSubscription.dispose();
                            }
                        } else {
                            AppUtils.setAccepted(false);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    logger.logEvent("Failed listening to report at checkReportAcceptedByHelper");
                }
            });

        disposables.add(reportSubscription);
    }

    private void notifyHelperAccepted() {
        // The flag keeps showHelperAccepted to one call per resume even if several accepting
        // snapshots arrive.
        if (!helperAcceptedNotified) {
            helperAcceptedNotified = true;
            view.showHelperAccepted();
        }

        // Clearing running ends the countdown loop after its current sleep.
        running = false;
    }

    /**
     * Each call builds a new thread and starts it, and running is set to true first so the loop
     * does not exit at once.
     */
    private void startCountdown(ReportModel report) {

        countdownThread = new Thread(() -> runCountdown(report));

        if (countdownThread.isAlive()) {
            new Thread().interrupt();
            this.elapsedSeconds = 0;
        }

        if (countdownThread != null) {
            this.running = true;
            countdownThread.start();
        }
    }

    /**
     * This runs on the countdown thread. The range flags are reset here, so each started countdown
     * notifies every range at most once.
     */
    private void runCountdown(ReportModel report) {
        // The flags are reset on the countdown thread before the first tick is posted, so that
        // tick sees them cleared.
        firstRangeNotified = false;
        secondRangeNotified = false;
        thirdRangeNotified = false;
        needsUpdate = false;

        // The count starts from the report's age, not from zero. A report 30 s old starts at 30
        // and its first tick sees 31, so the first two ranges are skipped.
        this.elapsedSeconds = computeElapsedSeconds(report);

        // Seconds elapsed
        while (this.running) {
            // Each posted tick adds its own second on the handler thread, so ticks that run late
            // still see every count in turn.
            handler.post(() -> {
                elapsedSeconds += 1;
                onCountdownTick(report);
            });

            // An interrupt only cuts the sleep short. The loop ends only when running is false.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The schedule goes by elapsed seconds: up to 10 gives coverage 1000, 11–20 gives 2000, and
     * 21–74 gives 3000. At 75 the status becomes "No response" with coverage -1, and at 76 or
     * later the countdown stops and shows the time-up. Each range notifies its responders once.
     */
    private void onCountdownTick(ReportModel report) {
        // This is reset on every tick, so a save happens only on the tick that enters a range or
        // on the "No response" tick.
        needsUpdate = false;

        view.showProgress(elapsedSeconds);

        // A negative count, from a report dated ahead of server time, also falls in this first
        // range.
        if (elapsedSeconds <= 10) {
            // With broadcast disabled, a tick still moves through the range, but nothing is set,
            // notified or saved.
            if (!AppUtils.isBroadcastDisabled()) {
                report.setBroadcast_coverage(1000);
                if (!firstRangeNotified) {
                    firstRangeNotified = true;
                    needsUpdate = true;

                    // Every responder in the list gets one notification, sent with the cached
                    // user's name as the sender.
                    for (int i = 0; i < AppUtils.getFirstRangeResponders().size(); i++) {
                        sendNotification(
                            AppUtils.getFirstRangeResponders().get(i),
                            UserLocal.getUserModel().getName(),
                            view.getResourceString(R.string.notification_message)
                        );
                    }
                }
            }
        } else if (elapsedSeconds <= 20) {
            // Example: a report 15 s old starts at 15, and its first tick sees 16, lands here with
            // coverage 2000 and notifies only the second range.
            if (!AppUtils.isBroadcastDisabled()) {
                report.setBroadcast_coverage(2000);

                if (!secondRangeNotified) {
                    secondRangeNotified = true;
                    needsUpdate = true;

                    for (int i = 0; i < AppUtils.getSecondRangeResponders().size(); i++) {
                        sendNotification(
                            AppUtils.getSecondRangeResponders().get(i),
                            UserLocal.getUserModel().getName(),
                            view.getResourceString(R.string.notification_message)
                        );
                    }
                }
            }
        } else if (elapsedSeconds < (60 + 15)) {
            if (!AppUtils.isBroadcastDisabled()) {

                report.setBroadcast_coverage(3000);
                if (!thirdRangeNotified) {
                    thirdRangeNotified = true;
                    needsUpdate = true;

                    for (int i = 0; i < AppUtils.getThirdRangeResponders().size(); i++) {
                        sendNotification(
                            AppUtils.getThirdRangeResponders().get(i),
                            UserLocal.getUserModel().getName(),
                            view.getResourceString(R.string.notification_message)
                        );
                    }
                }
            }
        } else if (elapsedSeconds < (60 + 16)) {
            // This branch is reached on a single tick, since the count rises by exactly one per
            // second.
            if (!AppUtils.isBroadcastDisabled()) {
                // No one is notified here. The save below writes both status and coverage, unless
                // the stored status already is "No response".
                needsUpdate = true;
                report.setStatus("No response");
                report.setBroadcast_coverage(-1);
            }
        } else {
            // Clearing running lets the loop end after its sleep. Any tick that still arrives
            // shows the time-up again.
            this.running = false;
            view.showTimeUp();
        }

        if (needsUpdate) {

            // The no-response submission goes out before the report is re-read, without waiting
            // for the server state.
            if (AppUtils.isEqual(report.getStatus(),"No response")) {
                addToNoResponseReports(report);
            }

            // The report is re-read first so a countdown write does not overwrite an acceptance
            // already stored.
            reportService.fetchReport(report.getReporter().getUid(), new ResultCallback<ReportModel, Throwable>() {
                @Override
                public void onSuccess(ReportModel mReport) {
                    // Example: a stored status of "Ambulance accept" skips the write, so neither
                    // coverage -1 nor "No response" replaces the acceptance.
                    if (!AppUtils.isEqual(mReport.getStatus(), "Helper accept") &&
                        !AppUtils.isEqual(mReport.getStatus(), "Ambulance accept")) {
                        ResultCallback<Void, Throwable> callback = new ResultCallback<Void, Throwable>() {
                            @Override
                            public void onSuccess(Void response) {
                                logger.logEvent("Success changing report coverage and status : " +
                                    report.getStatus() + ", " +
                                    report.getBroadcast_coverage());
                            }

                            @Override
                            public void onError(Throwable t) {
                                logger.logEvent("Error changing report status and coverage");
                            }
                        };

                        // Status is written only when it differs from the stored one. Otherwise
                        // only the coverage is written.
                        if (!AppUtils.isEqual(mReport.getStatus(), report.getStatus())) {
                            reportService.saveReportFields(
                                report.getReporter().getUid(),
                                report,
                                callback,
                                "broadcast_coverage", "status"
                            );
                        } else {
                            reportService.saveReportFields(
                                report.getReporter().getUid(),
                                report,
                                callback,
                                "broadcast_coverage"
                            );
                        }
                    }
                }

                // A failed read skips the save for this tick. The range flag is already set, so
                // that range is not saved again.
                @Override
                public void onError(Throwable t) {

                }
            });
        }
    }

    /**
     * The report goes to the no-response records, and the outcome is only logged.
     */
    private void addToNoResponseReports(ReportModel report) {
        noResponseService.submitReport(report, new ResultCallback<String, Throwable>() {
            @Override
            public void onSuccess(String response) {
                logger.logEvent("Added report to no_response_reports");
            }

            @Override
            public void onError(Throwable t) {
                logger.logEvent("Error adding report to no_response_reports : " + t.getMessage());
            }
        });
    }

    /**
     * This returns the seconds between the report date and server time. With no report date, both
     * reads are server time, so the result is near 0.
     */
    private int computeElapsedSeconds(ReportModel report) {
        long reportSeconds = report.getReport_date() != null
            ? report.getReport_date().getSeconds()
            : TimeUtilities.getServerTime().getSeconds();
        // Example: a report date 40 s before server time gives 40. The int cast keeps the value
        // exact for any gap shorter than about 68 years.
        long diffSeconds = TimeUtilities.getServerTime().getSeconds() - reportSeconds;
        return (int) diffSeconds;
    }

    @Override
    public void cancelReport() {
        // Stopping the countdown here means no more range writes follow the cancel.
        running = false;

        // A report already marked "No response" is deleted directly. Any other report is cancelled
        // through the backend with the reason "Reporter cancelled".
        if (AppUtils.isEqual(report.getStatus(), "No response")) {

            // The delete is keyed by the reporter's uid taken from the report, while the backend
            // cancel below uses the cached user's uid.
            reportService.deleteReport(report.getReporter().getUid(), new ResultCallback<Void, Throwable>() {
                @Override
                public void onSuccess(Void response) {
                    logger.logEvent("Success deleting report");
                    view.showCancelSuccess();
                }

                @Override
                public void onError(Throwable t) {
                    logger.logEvent("Error deleting report : " + t.getMessage());
                    view.showError();
                }
            });
        } else {

            functionsService.cancelReporterReport(
                UserLocal.getUserModel().getUid(),
                "Reporter cancelled",
                new ResultCallback<Response<JsonObject>, Throwable>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        logger
                            .logEvent("[Function API call] Response code : " + response.code()
                                + " : "
                                + String.valueOf(response
                                .body()));

                        // A reply with a non-2xx code counts as an error, the same as a failed
                        // call.
                        if (response.isSuccessful()) {
                            view.showCancelSuccess();
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        logger.logEvent("[Function API call] Error calling api functions: " +
                            t.getMessage());
                        view.showError();
                    }
                });
        }
    }

    /**
     * Sends a report notification to the given user's device, addressed by its
     * instance id or, if that is empty, by its token.
     */
    public void sendNotification(final User userData, String username, String message) {

        String token = AppUtils.valueOrDefault(userData.getFirebase_instance_id(), "")
            .isEmpty() ? userData.getFirebase_token() : userData.getFirebase_instance_id();

        // A missing OS counts as android, so only the exact string "ios" marks an iOS device.
        boolean iOSDevice = AppUtils.valueOrDefault(userData.getOs(), "android").equals("ios");

        notificationService.sendOpenActivityNotification(
            token,
            username,
            message,
            iOSDevice,
            true,
            "report",
            new ResultCallback<EmptyPushStub, Throwable>() {
                @Override
                public void onSuccess(EmptyPushStub pushStub) {
                    logger.logEvent("send notification response " + pushStub);
                }

                @Override
                public void onError(Throwable t) {
                    // A failed send only prints the stack trace, and that responder is not tried
                    // again.
                    t.printStackTrace();
                }
            });
    }
}
