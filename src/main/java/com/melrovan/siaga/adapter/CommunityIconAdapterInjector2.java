package com.melrovan.siaga.adapter;

import com.squareup.picasso.Picasso;

public final class CommunityIconAdapterInjector2 {
  /**
   * Sets the package-visible picasso field on the adapter from outside its constructor.
   */
  public static void setPicasso(CommunityIconAdapter2 target, Picasso picasso) {
    target.picasso = picasso;
  }
}
