/*
 * Assigns the Picasso instance the activity uses to load profile images.
 */
package com.melrovan.siaga.activity.editprofile;

import com.squareup.picasso.Picasso;

public final class EditProfilePicassoInjector {
  public static void injectPicasso(EditProfileActivity target, Picasso picasso) {
    target.picasso = picasso;
  }
}
