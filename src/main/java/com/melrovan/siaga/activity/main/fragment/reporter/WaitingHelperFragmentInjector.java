package com.melrovan.siaga.activity.main.fragment.reporter;

import com.e.b.t;

/**
 * This sets the fragment's picasso field, which must therefore stay non-private.
 */
public final class WaitingHelperFragmentInjector {

   public static void injectPicasso(WaitingHelperFragment instance, t picasso) {
      instance.picasso = picasso;
   }
}
