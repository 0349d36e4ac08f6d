/*
 * Assigns the given ReportService to the fragment's reportService field, which must be visible
 * within this package.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.firestore.ReportService;

public final class ReportSummaryFragmentInjector {
  public static void injectService(ReportSummaryFragment fragment, ReportService firebaseReportService) {
    fragment.reportService = firebaseReportService;
  }
}
