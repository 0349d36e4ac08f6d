package com.melrovan.siaga.activity.communitydetail;

import com.e.b.t;

public final class CommunityDetailActivityInjector {
  /**
   * Sets the package-visible picasso field on the activity. This must run before bindCommunityInfo
   * loads images.
   */
  public static void setPicasso(CommunityDetailActivity target, t picasso) {
    target.picasso = picasso;
  }
}
