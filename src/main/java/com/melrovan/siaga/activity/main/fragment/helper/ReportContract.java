/*
 * Declares a presenter that follows one report, saves its treatment, its ambulance state and the
 * user's location, sends notifications and finishes the report, together with the view it drives.
 * Through ResultCallback the presenter also takes the no-argument onSuccess and onFailure.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserModel;
import com.google.firebase.firestore.GeoPoint;

/**
 * Contract between the receiving-report screen and ReportDetailPresenter.
 */
public interface ReportContract {

    interface ReportPresenter extends ResultCallback {


        /**
         * Starts a live subscription to the report. ResultCallback's onFailure cancels it.
         */
        void startListenReporterStatus();

        void sendNotification(UserModel user, String title, String message);

        void onLocationChanged(GeoPoint location);

        void updateTreatment(String treatment);

        void finishReport();

        void updateAmbulanceState(String ambulance_state);

        ReportModel getReport();
    }

    interface ReportView {
        void showCancelledDialog();

        void showReport(ReportModel report);

        /**
         * ReportDetailPresenter uses it for the notification text and the completion reason.
         */
        String getStringById(int resource_id);

        void showLoadingMessage(String message);

        void showCompletionSuccess();

        void showErrorDialog();

        /**
         * ReportDetailPresenter calls this only for ambulance users, passing true.
         */
        void openFinishReportForm(boolean isAmbulance, ReportModel report);

        /**
         * role is the current user's own role, and name is the other responder's name.
         */
        void showResponderName(String role, String name);

        void showAccepted();

        void showFinished();

        void showTreatmentSent();

        void showCompletedState();

        void showImage(String image_url);

        void showAudio(String audioUrl);

        void showHelperFinished();

        void showAmbulanceCancelled(ReportModel report);

        void showRoute(ReportModel report);
    }
}
