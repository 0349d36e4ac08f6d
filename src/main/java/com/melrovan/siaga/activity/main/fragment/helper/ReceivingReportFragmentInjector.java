/*
 * Assigns a Picasso instance to the fragment's imageLoader field, which must be visible in this
 * package for the assignment to compile.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.squareup.picasso.Picasso;

/** Injects the dependencies of Helper_ReceivingReportFragment. */
public final class ReceivingReportFragmentInjector {
  public static void injectImageLoader(Helper_ReceivingReportFragment fragment, Picasso imageLoader) {
    fragment.imageLoader = imageLoader;
  }
}
