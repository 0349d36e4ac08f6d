package com.melrovan.siaga.activity.login;

import com.e.b.t;

public final class LoginActivityFieldSetter {

  /**
   * Assigns imageLoader directly, so that field in LoginActivity must stay visible within this
   * package.
   */
  public static void setActivityAuthUser(LoginActivity instance, t imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
