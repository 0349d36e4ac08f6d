/*
 * Assigns the edit-profile presenter's two package-private dependencies, the user repository and
 * the Firebase authentication instance, each through its own static setter that writes straight to
 * the field.
 */
package com.melrovan.siaga.activity.editprofile;

public final class EditProfileFieldInjector {  public static void setUserService(     com.melrovan.siaga.activity.editprofile.EditProfilePresenterImpl target,      com.melrovan.siaga.services.api.firestore.UserRepository userService  ) {       target.userService = userService; }  public static void setFirebaseAuth(     com.melrovan.siaga.activity.editprofile.EditProfilePresenterImpl target,      com.google.firebase.auth.FirebaseAuth firebaseAuth  ) {       target.firebaseAuth = firebaseAuth; }}
