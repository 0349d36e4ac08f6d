/*
 * Sets the Picasso image loader on a WaitingHelperFragment field when the fragment is injected.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.squareup.picasso.Picasso;

public final class WaitingHelperFragmentInjector {

   public static void injectPicasso(WaitingHelperFragment instance, Picasso picasso) {
      instance.picasso = picasso;
   }
}
