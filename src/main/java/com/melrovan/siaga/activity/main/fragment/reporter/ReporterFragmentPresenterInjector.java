package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.NoResponseReportService;
import com.melrovan.siaga.services.api.firestore.ReportService;

/**
 * These static setters fill the presenter's package-private service fields, and those fields must
 * stay non-private for these assignments to compile.
 */
public final class ReporterFragmentPresenterInjector {

   public static void injectNoResponseService(ReporterFragmentPresenter instance,
      NoResponseReportService noResponseService) {
      instance.noResponseService = noResponseService;
   }

   public static void injectReportService(ReporterFragmentPresenter instance,
      ReportService reportService) {
      instance.reportService = reportService;
   }

   public static void injectFunctionsService(ReporterFragmentPresenter instance,
      BackendService functionsService) {
      instance.functionsService = functionsService;
   }

   public static void injectNotificationService(ReporterFragmentPresenter instance,
      NotificationService notificationService) {
      instance.notificationService = notificationService;
   }
}
