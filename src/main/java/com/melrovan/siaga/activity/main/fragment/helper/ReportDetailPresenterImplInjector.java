/*
 * Each setter writes one service straight into the presenter's field from within the same package.
 * There are no checks, so a null argument is stored as null.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.CompletedReportRepository;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Static setters that fill the package-private service fields of ReportDetailPresenterImpl. They
 * must all run before finishReport, rebroadcastReport or sendNotification use those services.
 */
public final class ReportDetailPresenterImplInjector {

    /**
     * This stores a BackendService in the presenter's functionService field, and the field name is
     * kept as it stands.
     */
    public static void injectFunctionService(ReportDetailPresenterImpl presenter,
                                                    BackendService functionService) {
        presenter.functionService = functionService;
    }

    /**
     * Each setter overwrites whatever the field held, so calling one again swaps that service for
     * the presenter.
     */
    public static void injectNotificationService(ReportDetailPresenterImpl presenter,
                                                        NotificationService notificationService) {
        presenter.notificationService = notificationService;
    }

    public static void injectUserRepository(ReportDetailPresenterImpl presenter,
                                                   UserRepository userRepository) {
        presenter.userRepository = userRepository;
    }

    /**
     * A ReportService goes into reportRepository, while the completed reports have their own
     * setter below.
     */
    public static void injectReportRepository(ReportDetailPresenterImpl presenter,
                                                     ReportService reportRepository) {
        presenter.reportRepository = reportRepository;
    }

    public static void injectCompletedReportRepository(ReportDetailPresenterImpl presenter,
                                                              CompletedReportRepository completedReportRepository) {
        presenter.completedReportRepository = completedReportRepository;
    }
}
