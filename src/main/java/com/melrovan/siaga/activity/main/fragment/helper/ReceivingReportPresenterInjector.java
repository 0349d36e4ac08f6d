package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.google.firebase.auth.FirebaseAuth;

/** Injects the dependencies of ReceivingReportPresenter. */
public final class ReceivingReportPresenterInjector {
  /**
   * Puts the UserRepository into the field named userService.
   */
  public static void injectUserService(ReceivingReportPresenter presenter, UserRepository userService) {
    presenter.userService = userService;
  }

  /**
   * Puts the ReportService into the field named reportService, which backs report fetch and observe.
   */
  public static void injectReportService(ReceivingReportPresenter presenter, ReportService reportService) {
    presenter.reportService = reportService;
  }

  public static void injectAuth(ReceivingReportPresenter presenter, FirebaseAuth auth) {
    presenter.auth = auth;
  }
}
