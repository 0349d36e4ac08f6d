/*
 * Sets the package-private userService field of a PinRefinePresenterImpl directly, so this class
 * has to stay in the same package.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.services.api.firestore.UserRepository;

/** Injects the dependencies of PinRefinePresenterImpl. */
public final class PinRefinePresenterInjector {
  public static void injectUserService(PinRefinePresenterImpl presenter, UserRepository userService) {
    presenter.userService = userService;
  }
}
