package com.melrovan.siaga.activity.editprofile;

import com.e.b.t;

public final class EditProfilePicassoInjector {
  /**
   * Assigns the activity's package-private picasso field from outside the class.
   */
  public static void injectPicasso(EditProfileActivity target, t picasso) {
    target.picasso = picasso;
  }
}
