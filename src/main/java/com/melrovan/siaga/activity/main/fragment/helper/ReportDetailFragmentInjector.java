/*
 * Assigns the Picasso instance to the fragment's package-visible picasso field.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.squareup.picasso.Picasso;

/** Injects the dependencies of Helper_ReportDetailFragment. */
public final class ReportDetailFragmentInjector {
  public static void injectPicasso(Helper_ReportDetailFragment fragment, Picasso picasso) {
    fragment.picasso = picasso;
  }
}
