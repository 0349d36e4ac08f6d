/*
 * Writes four service references straight into a WaitingPresenterImpl, one static method per
 * field: no-response reports, reports, functionsService and notifications. The setters don't
 * depend on each other and can run in any order. All of them must have run before the presenter
 * uses these services, or it finds those fields null.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.NoResponseReportService;
import com.melrovan.siaga.services.api.firestore.ReportService;

/**
 * These static setters fill the presenter's package-private service fields, and those fields must
 * stay non-private for these assignments to compile.
 */
public final class WaitingPresenterImplInjector {

   /**
    * Each setter overwrites the field without a check, so passing null leaves the presenter
    * without that service.
    */
   public static void injectNoResponseService(WaitingPresenterImpl instance,
      NoResponseReportService noResponseService) {
      instance.noResponseService = noResponseService;
   }

   public static void injectReportService(WaitingPresenterImpl instance,
      ReportService reportService) {
      instance.reportService = reportService;
   }

   public static void injectFunctionsService(WaitingPresenterImpl instance,
      BackendService functionsService) {
      instance.functionsService = functionsService;
   }

   public static void injectNotificationService(WaitingPresenterImpl instance,
      NotificationService notificationService) {
      instance.notificationService = notificationService;
   }
}
