/*
 * Gives SignupPresenterImpl its FirebaseAuth, UserRepository and ContactsApi by writing its
 * package-visible fields, so this helper and the presenter must stay in the same package.
 */
package com.melrovan.siaga.activity.signup;

import com.google.firebase.auth.FirebaseAuth;
import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Field setters for SignupPresenterImpl, called by DaggerAppComponent. Each one only assigns the
 * given instance.
 */
public final class SignupPresenterInjector {

    /**
     * Nothing here checks for null; a missing auth only shows up later, when submitSignup
     * dereferences it.
     */
    public static void setAuth(SignupPresenterImpl instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void setUserRepository(SignupPresenterImpl instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    public static void setContactService(SignupPresenterImpl instance, ContactsApi contactService) {
        instance.contactService = contactService;
    }
}
