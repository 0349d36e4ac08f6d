package com.melrovan.siaga.popups;

import com.e.b.t;

public final class CommunityInfoPopupHelper {

  /**
   * Writes the popup's package-private picasso field from within the same package.
   */
  public static void setPicasso(CommunityInfoPopup target, t picasso) {
    target.picasso = picasso;
  }
}
