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
public final class ReportDetailPresenterInjector {

    public static void injectFunctionService(ReportDetailPresenterImpl fragment,
                                                    BackendService functionService) {
        fragment.functionService = functionService;
    }

    public static void injectNotificationService(ReportDetailPresenterImpl fragment,
                                                        NotificationService notificationService) {
        fragment.notificationService = notificationService;
    }

    public static void injectUserRepository(ReportDetailPresenterImpl fragment,
                                                   UserRepository userRepository) {
        fragment.userRepository = userRepository;
    }

    public static void injectReportRepository(ReportDetailPresenterImpl fragment,
                                                     ReportService reportRepository) {
        fragment.reportRepository = reportRepository;
    }

    public static void injectCompletedReportRepository(ReportDetailPresenterImpl fragment,
                                                              CompletedReportRepository completedReportRepository) {
        fragment.completedReportRepository = completedReportRepository;
    }
}
