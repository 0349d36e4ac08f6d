/*
 * Assigns the popup's package-private Picasso field from outside the popup class.
 */
package com.melrovan.siaga.popups;

import com.squareup.picasso.Picasso;

public final class CommunityInfoPopupHelper {

  public static void setPicasso(CommunityInfoPopup target, Picasso picasso) {
    target.picasso = picasso;
  }
}
