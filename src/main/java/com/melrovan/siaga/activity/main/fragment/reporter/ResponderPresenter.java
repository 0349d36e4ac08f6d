/*
 * Drives the reporter's waiting-for-help screen by keeping one live subscription to the user's own
 * report and one to the current primary responder, and turning each update into view calls.
 * listenReport tracks which responder to follow and re-arms route drawing, and listenResponders
 * uses that uid to stream the responder's position. Both subscriptions go into a shared
 * CompositeDisposable that onFailure disposes and onSuccess replaces. Rating and cancellation go
 * through the injected services, and a successful rating is followed by deleting the report.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.RatingModel;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.RatingService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.firestore.GeoPoint;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public class ResponderPresenter implements WaitingHelperContract.ReporterMapPresenter {

    /**
     * Package-visible so ResponderPresenterInjector can set them; they stay null until the
     * constructor's inject call has run.
     */
    RatingService ratingService;
    ReportService reportService;
    UserRepository userRepository;
    BackendService functionsService;

    private WaitingHelperContract.ReporterMapView view;
    private ReportModel report;
    private Disposable responderSubscription, reportSubscription;
    /**
     * Holds every subscription, so a single dispose in onFailure cancels the report listener, the
     * responder listener and any pending rating or delete.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One-shot flag read by drawRouteOnce; it is set again on resume and whenever the primary
     * responder changes.
     */
    private boolean routePending;
    /**
     * completedReportUid stays "" until a "Completed" status arrives, and saveRating sends
     * whatever value it holds at that moment.
     */
    private String responderUid, lastResponderUid, completedReportUid = "";
    Logger logger = new Logger(this);


    public ResponderPresenter(WaitingHelperContract.ReporterMapView view) {
        this.view = view;


        ((SiagaApplication) ((Fragment) this.view).getActivity().getApplication()).getComponent().inject(this);

        // The "" default covers a reporter whose report was never accepted on this device, since
        // WaitingPresenterImpl writes this key on acceptance.
        responderUid = SecureStorage
            .getInstance()
            .get(
                "responder_uid",
                "");

        // Starting equal means a responder-switch notice appears only once the report names a
        // different primary responder.
        lastResponderUid = responderUid;
    }

    @Override
    public void onSuccess() {
        // A CompositeDisposable that has been disposed immediately disposes anything added to it
        // later, so a fresh one is needed after onFailure.
        disposables = new CompositeDisposable();
        // This ensures the first responder location after a resume draws the route.
        this.routePending = true;
        // Only the report listener starts here; the responder listener starts when
        // listenResponders is called.
        listenReport();
    }

    @Override
    public void onFailure() {
        disposables.dispose();
    }

    @Override
    public void setReport(ReportModel report) {
        this.report = report;
    }

    @Override
    public ReportModel getReport() {
        return report;
    }

    public void listenReport() {
        AppUtils.log("Reporter: Get reporter location");

        // The report is looked up by the signed-in user's uid, so this presenter follows only that
        // user's own report.
        reportSubscription =
            reportService.observeReport(
                UserLocal.getUserModel().getUid(),
                new ResultCallback<ReportModel, Throwable>() {
                    @Override
                    public void onSuccess(ReportModel response) {
                        if (response != null) {
                            report = response;
                            String status = report.getStatus();

                            // A new primary responder is persisted, becomes the user to follow,
                            // and re-arms the one-time route drawing.
                            if (report.getPrimary_responder_uid() != null &&
                                !responderUid.equals(report.getPrimary_responder_uid())) {
                                SecureStorage
                                    .getInstance()
                                    .put(
                                        "responder_uid",
                                        report.getPrimary_responder_uid());
                                responderUid = report.getPrimary_responder_uid();
                                routePending = true;
                                view.onPrimaryResponderChanged();
                            }

                            // The helper-state and switch checks run only when the report has both
                            // an ambulance and a helper.
                            if (report.getAmbulance() != null && report.getHelper() != null) {
                                if (AppUtils.isEqual(report.getHelper_state(), "Accepted")) {
                                    view.showHelper(report.getHelper());
                                }

                                if (AppUtils.isEqual(report.getHelper_state(), "Finished")) {
                                    view.showFinished();
                                }

                                // Example: lastResponderUid "A", and the report now names "B". The
                                // block above has already set responderUid to "B", so this branch
                                // copies "B" into lastResponderUid and shows the switch once;
                                // later updates naming "B" skip it.
                                if (!lastResponderUid.equals(report.getPrimary_responder_uid())) {
                                    lastResponderUid = responderUid;
                                    view.showResponderSwitched(report.getHelper(), report.getAmbulance());
                                }
                            }

                            // This check is separate from the status switch below, so a
                            // cancellation reason can appear alongside any status.
                            if (AppUtils.isEqual(report.getAmbulance_state(), "Cancelled")) {
                                view.showCancellationReason(report.getCancellation_reason());
                            }

                            logger.logEvent("status report : " + status);
                            // Any status not listed here changes nothing in the view.
                            switch (status) {
                                case "Rebroadcast":
                                    view.showNoResponse();
                                    break;
                                case "Ambulance cancelled":
                                case "Helper cancelled":
                                    view.showCancelled(report);
                                    break;
                                case "Completed":
                                    // Stored so a later saveRating can link the rating to the
                                    // completed report.
                                    completedReportUid = report.getCompleted_report_uid();

                                    if (report.getHelper() != null &&
                                        report
                                            .getHelper()
                                            .getMode()
                                            .equals("COMM_CENTER")) {
                                        view.showCommCenterCompleted(report);
                                        // This return path means a comm-center completion never
                                        // also shows the helper completion screen.
                                        break;
                                    }

                                    view.showHelperCompleted(report);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        logger.logEvent("Error on listenReport at listenReport");
                        t.printStackTrace();
                    }


                }
            );

        // Replaced subscriptions are not removed from the composite; it only grows until onFailure
        // disposes it.
        disposables.add(reportSubscription);

    }

    @Override
    public void listenResponders() {
        AppUtils.log("Reporter: Get responders location");

        // With no known responder there is nothing to subscribe to, so the method returns without
        // touching the existing subscription.
        if (responderUid == null || responderUid.isEmpty()) return;

        // Disposing the earlier listener keeps only one responder stream alive when the responder
        // changes or this is called again.
        if (responderSubscription != null && !responderSubscription.isDisposed()) {
            responderSubscription.dispose();
        }

        responderSubscription =
            userRepository.subscribeUser(
                responderUid,
                new ResultCallback<User, Throwable>() {
                    @Override
                    public void onSuccess(User responder) {
                        view.showResponderInfo(responder.getName(), responder.getPhone(),
                            responder.getPhoto());

                        // Until the first report snapshot arrives, only the responder's contact
                        // details are shown, and the route stays pending.
                        if (report != null) {
                            view.showResponder(responder);
                            view.updateReport(report);
                            drawRouteOnce(
                                responder.getLocation(), report.getLocation());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        logger.logEvent("Error listening to helper at listenResponder");
                        t.printStackTrace();
                    }
                }
            );

        disposables.add(responderSubscription);
    }

    /**
     * This draws the route only once per arming. Callers pass the responder's location first and
     * the report's location second.
     */
    private void drawRouteOnce(GeoPoint responderLocation, GeoPoint reportLocation) {
        if (routePending) {
            routePending = false;
            view.drawRoute(responderLocation, reportLocation);
        }

    }

    @Override
    public void saveRating(long rating,
        ReportModel reporterReport,
        String comments) {
        // The rating records the server time, the reporter's uid, the score, the completed report
        // uid and the comment text.
        final RatingModel newRating = new RatingModel(
            TimeUtilities.getServerTime(),
            UserLocal.getUserModel().getUid(),
            rating,
            completedReportUid,
            comments
        );

        // The rating goes to the ambulance's uid when an ambulance is present, and otherwise to
        // the helper's uid.
        String uid =
            reporterReport.getAmbulance() != null
                ? reporterReport
                .getAmbulance()
                .getUid()
                : reporterReport
                    .getHelper()
                    .getUid();

        view.setLoading(true);
        disposables.add(
            ratingService.submitRating(uid, newRating, new ResultCallback<String, Throwable>() {
                @Override
                public void onSuccess(String response) {
                    AppUtils.log("Rating : " + "Success save rating");
                    view.setLoading(true);
                    // The report is deleted only after the rating is saved, so a failed rating
                    // leaves the report in place and shows the cancel error.
                    cancelReport(reporterReport);
                }

                @Override
                public void onError(Throwable t) {
                    AppUtils.log("Rating : " + "Error updating location on Firebase : " + t
                        .getMessage());
                    t.printStackTrace();
                    view.showCancelError();
                }
            })
        );
    }

    @Override
    public void cancelReport(ReportModel reporterReport) {
        view.setLoading(true);
        disposables.add(
            reportService.deleteReport(
                reporterReport.getReporter().getUid(),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void response) {
                        // The waiting flag is cleared only after the delete succeeds; on error it
                        // stays set.
                        AppUtils.setWaitingForHelpers(false);
                        view.setLoading(false);
                        view.showReportSent();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.showCancelError();
                    }
                })
        );
    }

    @Override
    public void cancelAsReporter() {
        // Local waiting state and the stored responder uid are cleared before the backend call, so
        // they stay cleared even if the request fails.
        AppUtils.setWaitingForHelpers(false);

        SecureStorage.getInstance().remove("users_is_waiting_helpers");
        SecureStorage.getInstance().remove("responder_uid");

        functionsService.cancelReporterReport(
            UserLocal.getUserModel().getUid(),
            "Reporter cancelled",
            new ResultCallback<Response<JsonObject>, Throwable>() {
                @Override
                public void onSuccess(Response<JsonObject> response) {
                    view.setLoading(false);
                    logger.logEvent("body " + response.body());
                    logger.logEvent("body " + (response.body() != null ? response.body().get("result") : null));

                    logger
                        .logEvent("[Function API call] Response code : " + response.code()
                            + " : "
                            + String.valueOf(response
                            .body()));

                    // Retrofit treats only HTTP 2xx codes as successful; any other response body
                    // still gets logged above but leads to the request error.
                    if (response.isSuccessful()) {
                        view.showCancelSuccess();
                    } else {
                        view.showRequestError();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    logger
                        .logEvent("[Function API call] Error calling api functions: "
                            + t
                            .getMessage());
                    view.showRequestError();
                }
            });
    }
}
