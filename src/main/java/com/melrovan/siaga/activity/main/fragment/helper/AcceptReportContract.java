/*
 * Pairs a presenter that also serves as a ResultCallback with a view. The view shows the report,
 * its cancellation, connection and general errors and the move to the receiving screen.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.ReportModel;

/**
 * Contract for the report detail screen where a helper accepts a report. The presenter is handed
 * the report shown and accepts it.
 */
public interface AcceptReportContract {

    interface ReportDetailPresenterContract extends ResultCallback {
        void setReport(ReportModel report);
        void acceptReport(ReportModel report);
    }

    interface ReportDetailView {
        void showReport(ReportModel report);

        void showCancelledDialog();

        void navigateToReceiving();

        /**
         * Shown when the report cannot be reached over the connection.
         */
        void showConnectionError();

        void showErrorDialog();

        /**
         * This lets the presenter fetch text by resource id without holding a Context itself.
         */
        String getStringById(int resource_id);
    }
}
