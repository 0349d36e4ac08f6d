/*
 * Lets code outside the adapter's constructor assign its Picasso field; the two classes must share
 * a package.
 */
package com.melrovan.siaga.adapter;

import com.squareup.picasso.Picasso;

public final class CommunityPickerAdapterInjector {
  /**
   * Sets the package-visible picasso field on the adapter from outside its constructor.
   */
  public static void setPicasso(CommunityPickerAdapter target, Picasso picasso) {
    target.picasso = picasso;
  }
}
