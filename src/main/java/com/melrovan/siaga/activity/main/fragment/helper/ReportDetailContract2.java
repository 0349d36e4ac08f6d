package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.base.BasePresenter;
import com.melrovan.siaga.model.ReportModel;

/**
 * Contract for a report detail screen. The presenter receives the report on first load and again
 * on each update.
 */
public interface ReportDetailContract2 {

    interface ReportDetailPresenterContract extends BasePresenter {
        void onReportLoaded(ReportModel report);
        void onReportUpdated(ReportModel report);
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

        String getStringById(int resource_id);
    }
}
