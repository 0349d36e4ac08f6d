/*
 * Static setters that assign each of HelperPresenter's four injected fields (report, backend,
 * notification and auth services) on a given instance. They write the package-visible fields
 * directly, so a caller can supply these services without going through the application component.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.google.firebase.auth.FirebaseAuth;

public final class HelperPresenterInjector {
  public static void setReportService(HelperPresenter instance, ReportService reportService) {
    instance.reportService = reportService;
  }

  public static void setFunctionService(HelperPresenter instance, BackendService functionService) {
    instance.functionService = functionService;
  }

  public static void setNotificationService(HelperPresenter instance,
      NotificationService notificationService) {
    instance.notificationService = notificationService;
  }

  public static void setFirebaseAuth(HelperPresenter instance, FirebaseAuth firebaseAuth) {
    instance.firebaseAuth = firebaseAuth;
  }
}
