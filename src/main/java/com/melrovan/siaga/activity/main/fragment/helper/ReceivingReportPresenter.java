/*
 * Builds the list of open reports that the current helper or ambulance user may answer, and keeps
 * it current from a live report subscription. loadReports installs one callback that filters each
 * incoming list by age, status and missing responder, asks distance helpers about each candidate,
 * and then passes the result and a count to the view and to AppUtils. fetchReports runs a one-off
 * fetch through that same callback. onSuccess opens a report whose id AppUtils holds, and
 * onLocationChanged saves the user's position and activity time. The results live in
 * acceptedReports, which getReports returns.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ReceivingReportPresenter implements ReportListContract.ReportListPresenter {

    ReportListContract.ReportListView view;

    /**
     * These come from ReceivingReportPresenterInjector. userService is used only for setUser.
     * reportService fetches and observes reports.
     */
    UserRepository userService;
    ReportService reportService;
    FirebaseAuth auth;

    private Logger logger = new Logger(this);
    /**
     * The live subscription from loadReports. It is kept out of the composite, so only
     * stopListening ends it.
     */
    private Disposable listenDisposable;
    /**
     * The latest one-off fetch. Each fetchReports call replaces it and also adds it to
     * disposables.
     */
    private Disposable fetchDisposable;
    /**
     * Shared by the subscription and fetchReports, so both kinds of list pass the same filter and
     * end up in acceptedReports.
     */
    private ResultCallback<List<ReportModel>, Throwable> reportListener;

    /**
     * The view must be a Fragment attached to an activity, because it is cast to reach the
     * application component.
     */
    public ReceivingReportPresenter(ReportListContract.ReportListView view) {
        this.view = view;
        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent().inject(this);
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onSuccess() {
        // Replaces the container that onFailure disposed; without this, RxJava would dispose each
        // new request as soon as it was added.
        disposables = new CompositeDisposable();
        goToDetailPage();
    }

    @Override
    public void onFailure() {
        // dispose, unlike clear, leaves the container closed, so requests added before the next
        // onSuccess are cancelled at once.
        disposables.dispose();
    }

    /**
     * Filled by the distance callbacks and returned as is by getReports, so callers see later
     * clears and adds.
     */
    private List<ReportModel> acceptedReports = new ArrayList<>();

    private void goToDetailPage() {
        // An empty id means no accepted report is waiting to be opened.
        if (!AppUtils.getAcceptedReportId().equals("")) {
            disposables.add(reportService.fetchReport(AppUtils.getAcceptedReportId(), new ResultCallback<ReportModel, Throwable>() {
                @Override
                public void onSuccess(ReportModel report) {
                    // The id is removed and reset before the view reacts, so a later onSuccess
                    // does not open the same report again. A failed fetch keeps the id for the
                    // next try.
                    AppUtils.removeAcceptedReport(AppUtils.getAcceptedReportId());
                    AppUtils.setAcceptedReportId("");
                    if (report != null) {
                        view.showReport(report);
                    }
                    else {
                        view.showReportCancelled();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    logger.logEvent("Error on getAcceptedReport at goToDetailPage");
                    e.printStackTrace();
                }
            }));
        }
    }

    @Override
    public void loadReports() {
        if (AppUtils.isListeningEnabled()) {
            logger.logEvent("startListenReport");
            reportListener = new ResultCallback<List<ReportModel>, Throwable>() {
                @Override
                public void onSuccess(List<ReportModel> list) {
                    // An empty list skips the filter and resets the screen to its no-report state.
                    if (list.size() > 0) {
                        // The list is rebuilt on each update, so a report that is gone from the
                        // source also leaves the screen.
                        acceptedReports.clear();
                        for (ReportModel report : list) {
                            // A report needs both a location and a report date, since the distance
                            // and age checks below use them.
                            if (report.getLocation() != null && report.getReport_date() != null) {
                                // The age limit is strict: a value of 74 passes and 75 is dropped.
                                // Any report that reaches the status checks needs a non-null
                                // status, because equals is called on it.
                                if (TimeUtilities.getMinutesSince(report.getReport_date()) < 75 &&
                                        !report.getStatus().equals("Completed") &&
                                        !report.getStatus().equals("No response")) {
                                    // The helper branch is checked first, the ambulance branch
                                    // runs only when it does not, and a user who is neither adds
                                    // nothing. The ambulance branch needs a non-null ambulance
                                    // owner on the local user for its coverage value.
                                    if (AppUtils.isHelperUser() && report.getHelper() == null) {
                                        // Report has no primary responder
                                        CommunityUtilities.getReporterDistances(1L,
                                                UserLocal.getUserModel().getLocation(),
                                                report.getLocation(),
                                                UserLocal.getUserModel().getCommunity_private(),
                                                report.getReporter().getCommunity_private(),
                                                (reporterDistance, commDistance) ->
                                                        addIfCoverageNear(report, reporterDistance, commDistance));
                                    } else if (AppUtils.isAmbulanceUser() && report.getAmbulance() == null) {
                                        // Report has no ambulance responder
                                        CommunityUtilities.getAmbulanceDistance(1L,
                                            UserLocal.getUserModel().getLocation(),
                                            report.getLocation(),
                                            UserLocal.getUserModel().getCommunity_private(),
                                            report.getReporter().getCommunity_private(),
                                            UserLocal.getUserModel().getAmbulance_owner().getAmbulance_coverage(),
                                            (distance, ambulances) -> addIfAmbulanceNear(report, distance, ambulances));

                                        // For ambulance users both distance checks run; a report
                                        // that passes both is listed once.
                                        CommunityUtilities.getCommCenterDistance(1L, UserLocal.getUserModel().getLocation(),
                                            report.getLocation(), UserLocal.getUserModel().getCommunity_private(),
                                            report.getReporter().getCommunity_private(),
                                            (distance, commCenter) -> addIfCommCenterNear(report, distance, commCenter));
                                    }
                                }
                            }

                        }
                        // This size counts only the reports that distance callbacks have added by
                        // this point.
                        if (acceptedReports.size() > 0) {
                            view.showReports(acceptedReports);
                            // State "3" is set only when the count grows. A last count of 2 and 3
                            // reports now sets it; a last count of 3 and 2 now leaves the state
                            // alone and stores 2.
                            if (AppUtils.getLastReportCount() < acceptedReports.size()) {
                                AppUtils.setReportState("3");
                            }
                            AppUtils.setReportCount(acceptedReports.size());
                        } else {
                            // Every candidate was filtered out, so the screen is reset just as for
                            // an empty list.
                            resetAcceptedReports();
                        }
                        view.refreshReports();
                    } else {
                        resetAcceptedReports();
                    }
                }

                // A negative distance rejects the report; only the first value is checked.
                private void addIfCoverageNear(ReportModel report, Double distance, Double other) {
                    if (distance >= 0) acceptedReports.add(report);
                }

                private void addIfAmbulanceNear(ReportModel report, Double distance, List ambulances) {
                    if (distance >= 0) {
                        acceptedReports.add(report);
                    }
                }

                private void addIfCommCenterNear(ReportModel report, Double distance, UserCommunity commCenter) {
                    // contains uses ReportModel.equals, so this duplicate test depends on how that
                    // class defines equality.
                    if (distance >= 0 && !acceptedReports.contains(report)) {
                        acceptedReports.add(report);
                    }
                }

                // Errors are ignored, and the list keeps its last contents.
                @Override
                public void onError(Throwable e) {
                }

            };
            // The disposable is kept so that stopListening can stop the listener. If listening is
            // disabled, reportListener stays null.
            listenDisposable = reportService.observeReports(reportListener);
        }
    }

    @Override
    public void stopListening() {
        logger.logEvent("stopListenReport");
        // The null and disposed checks let this run before loadReports or fetchReports have been
        // called, or run twice.
        if (listenDisposable != null && !listenDisposable.isDisposed()) {
            listenDisposable.dispose();
        }
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
    }

    /**
     * The list is refreshed empty and the no-report text is shown while the screen waits for
     * reports.
     */
    private void resetAcceptedReports() {
        // Storing count 0 means the next non-empty list passes the growth check and sets state
        // "3".
        acceptedReports.clear();
        view.refreshReports();
        view.showNoReports();
        AppUtils.setReportCount(0);
        AppUtils.setReportState("4");
    }

    @Override
    public List<ReportModel> getReports() {
        return acceptedReports;
    }

    @Override
    public void fetchReports() {
        // This reuses the listener built by loadReports, so that method should run first. The
        // fetched list is then filtered and shown exactly like a live update.
        fetchDisposable = reportService.fetchReports(reportListener);
        // Tracked here and in the composite, so either stopListening or onFailure can cancel it.
        disposables.add(fetchDisposable);
    }

    @Override
    public void onLocationChanged(GeoPoint location) {
        // Location update
        if (UserLocal.getUserModel() != null) {
            // Without a local user model nothing is written.
            UserLocal.getUserModel().setLocation(location);
            // last_active gets the current time, and it is written together with the location as
            // the only two fields.
            UserLocal.getUserModel().setLast_active(com.google.firebase.Timestamp.now());
            disposables.add(userService.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                @Override
                public void onSuccess(Void aVoid) {
                    logger.logEvent("Success updating loc and time");
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and the local model keeps the new values.
                    logger.logEvent("Error on updateUser at onLocationChanged");
                    e.printStackTrace();
                }
            }, "location", "last_active"));
        }
    }
}
