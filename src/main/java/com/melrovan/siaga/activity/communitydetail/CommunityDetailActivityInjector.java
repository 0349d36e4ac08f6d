/*
 * Lets injection code set the activity's package-private picasso field from outside the class.
 */
package com.melrovan.siaga.activity.communitydetail;

import com.squareup.picasso.Picasso;

public final class CommunityDetailActivityInjector {
  public static void setPicasso(CommunityDetailActivity target, Picasso picasso) {
    target.picasso = picasso;
  }
}
