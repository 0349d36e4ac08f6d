/*
 * Static setters that fill the presenter's three package-private injected fields, one per
 * dependency, so they can be assigned from outside the class.
 */
package com.melrovan.siaga.activity.otpverification;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.google.firebase.auth.FirebaseAuth;

public final class OTPPresenterInjector {
  public static void setOtpService(OTPPresenter instance, BackendService otpService) {
    instance.otpService = otpService;
  }

  public static void setUserRepository(OTPPresenter instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void setFirebaseAuth(OTPPresenter instance, FirebaseAuth firebaseAuth) {
    instance.firebaseAuth = firebaseAuth;
  }
}
