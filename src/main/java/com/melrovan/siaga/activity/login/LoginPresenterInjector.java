/*
 * Static setters put the backend service, user repository and Firebase Auth into
 * LoginPresenterImpl's package-private fields. The presenter uses them without null checks in
 * onSuccess and its login calls, so all three must be set before those run.
 */
package com.melrovan.siaga.activity.login;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.google.firebase.auth.FirebaseAuth;

public final class LoginPresenterInjector {

  public static void setBackendService(LoginPresenterImpl instance, BackendService backendService) {
    instance.backendService = backendService;
  }

  public static void setUserRepository(LoginPresenterImpl instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void setFirebaseAuth(LoginPresenterImpl instance, FirebaseAuth firebaseAuth) {
    instance.firebaseAuth = firebaseAuth;
  }
}
