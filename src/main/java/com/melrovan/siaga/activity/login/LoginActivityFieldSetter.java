/*
 * Assigns a Picasso image loader into LoginActivity's imageLoader field from outside that class.
 */
package com.melrovan.siaga.activity.login;

import com.squareup.picasso.Picasso;

public final class LoginActivityFieldSetter {

  public static void setImageLoader(LoginActivity instance, Picasso imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
