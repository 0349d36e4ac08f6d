/*
 * Static setters that each assign one dependency to a field of a ReportDetailPresenter, for use by
 * an injection component.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.CompletedReportRepository;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/** Injects the dependencies of ReportDetailPresenter. */
public final class ReportDetailPresenterInjector {
  /**
   * No checks are made: a null argument is stored as is, and a repeat call replaces the earlier
   * instance.
   */
  public static void injectFunctionService(ReportDetailPresenter presenter, BackendService functionService) {
    presenter.functionService = functionService;
  }

  public static void injectNotificationService(ReportDetailPresenter presenter, NotificationService notificationService) {
    presenter.notificationService = notificationService;
  }

  /**
   * The UserRepository argument goes into the presenter's userService field.
   */
  public static void injectUserService(ReportDetailPresenter presenter, UserRepository userService) {
    presenter.userService = userService;
  }

  public static void injectReportService(ReportDetailPresenter presenter, ReportService reportService) {
    presenter.reportService = reportService;
  }

  public static void injectCompletedReportService(ReportDetailPresenter presenter, CompletedReportRepository completedReportService) {
    presenter.completedReportService = completedReportService;
  }
}
