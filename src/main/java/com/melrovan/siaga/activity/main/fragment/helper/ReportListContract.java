/*
 * Presenter and view interfaces for the helper's report list.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.ReportModel;
import com.google.firebase.firestore.GeoPoint;

import java.util.List;

public interface ReportListContract {

    interface ReportListPresenter extends ResultCallback {

        void loadReports();

        void stopListening();

        /**
         * Takes a Firestore GeoPoint.
         */
        void onLocationChanged(GeoPoint location);

        void fetchReports();

        List<ReportModel> getReports();
    }

    /**
     * Covers the list, a single report, an empty state and a cancelled notice.
     */
    interface ReportListView {

        void refreshReports();

        void showReportCancelled();

        void showReports(List<ReportModel> reports);

        void showNoReports();

        void showReport(ReportModel reportModel);
    }
}
