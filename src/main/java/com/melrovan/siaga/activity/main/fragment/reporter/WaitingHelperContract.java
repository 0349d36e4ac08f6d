/*
 * The view receives completion, cancellation, no-response and responder-switch states, plus
 * responder details and the two ends of a route. showReportSent, showCancelSuccess,
 * showRequestError and showCancelError report the outcomes of requests.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserModel;
import com.google.firebase.firestore.GeoPoint;

/**
 * This is the contract between the reporter screen that follows its responders and its presenter.
 */
public interface WaitingHelperContract {

    interface ReporterMapPresenter extends ResultCallback {
        void setReport(ReportModel report);

        ReportModel getReport();

        void listenResponders();

        /**
         * This takes the rating value, the report it belongs to and a free-text comment.
         */
        void saveRating(long rating, ReportModel reporterReport, String comment);

        /**
         * In ResponderPresenter this deletes the report record, while cancelAsReporter goes
         * through the backend.
         */
        void cancelReport(ReportModel reporterReport);

        void cancelAsReporter();
    }

    interface ReporterMapView {
        void onPrimaryResponderChanged();
        void showHelperCompleted(ReportModel report);

        void showCommCenterCompleted(ReportModel report);

        void showCancelled(ReportModel report);

        void showFinished();

        void showNoResponse();

        /**
         * The helper and the ambulance arrive together in one call.
         */
        void showResponderSwitched(UserModel helper, UserModel ambulance);

        void showCancellationReason(String reason);

        void updateReport(ReportModel report);

        void showHelper(UserModel user);

        /**
         * This takes loose name, phone and photo strings, while showResponder below takes a whole
         * User.
         */
        void showResponderInfo(String name, String phone, String photo);

        void showResponder(User user);

        void setLoading(boolean loading);

        /**
         * This receives the two ends of the route to draw. ResponderPresenter passes the
         * responder's location first and the report's location second.
         */
        void drawRoute(GeoPoint responderLocation, GeoPoint reportLocation);

        void showReportSent();

        void showCancelSuccess();

        void showRequestError();

        void showCancelError();
    }

}
