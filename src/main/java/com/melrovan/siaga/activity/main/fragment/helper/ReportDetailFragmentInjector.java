package com.melrovan.siaga.activity.main.fragment.helper;

import com.e.b.t;

/** Injects the dependencies of Helper_ReportDetailFragment. */
public final class ReportDetailFragmentInjector {
  /**
   * Assigns the injected loader to the fragment's picasso field.
   */
  public static void injectPicasso(Helper_ReportDetailFragment fragment, t picasso) {
    fragment.picasso = picasso;
  }
}
