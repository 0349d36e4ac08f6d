/*
 * Static setters that give MainActivity its image loader, Firebase auth and report service by
 * assigning its fields directly. Each call overwrites the previous value, and nothing checks for
 * null.
 */
package com.melrovan.siaga.activity.main;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.google.firebase.auth.FirebaseAuth;

public final class MainActivityInjector {
  public static void injectPicasso(MainActivity target, Picasso imageLoader) {
    target.imageLoader = imageLoader;
  }

  public static void injectFirebaseAuth(MainActivity target, FirebaseAuth firebaseAuth) {
    target.firebaseAuth = firebaseAuth;
  }

  /**
   * Sets reportRepository.
   */
  public static void injectReportRepository(MainActivity target, ReportService reportRepository) {
    target.reportRepository = reportRepository;
  }
}
