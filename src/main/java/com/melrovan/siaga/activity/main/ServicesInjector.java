/*
 * Writes MainPresenter's collaborators straight into its fields: a backend service, user, report,
 * community, initial-data and ambulance-owner services, Firebase auth and a contacts API. Each
 * method is a single assignment with no null check, so null clears a field and a later call
 * replaces an earlier one.
 */
package com.melrovan.siaga.activity.main;

import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserInitialDataService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Assigns MainPresenter's services. Each method sets the field that its name says, and
 * injectContactsApi sets bigCrmService.
 */
public final class ServicesInjector {
    /**
     * Sets backendService.
     */
    public static void injectBackendService(MainPresenter target, BackendService backendService) {
        target.backendService = backendService;
    }

    /**
     * Takes a UserRepository and stores it as userService.
     */
    public static void injectUserService(MainPresenter target, UserRepository userService) {
        target.userService = userService;
    }

    /**
     * Sets reportService.
     */
    public static void injectReportService(MainPresenter target, ReportService reportService) {
        target.reportService = reportService;
    }

    /**
     * Takes a CommunityRepository and stores it as communityMemberService.
     */
    public static void injectCommunityMemberService(MainPresenter target,
            CommunityRepository communityRepository) {
        target.communityMemberService = communityRepository;
    }

    public static void injectInitialDataService(MainPresenter target,
            UserInitialDataService initialDataService) {
        target.initialDataService = initialDataService;
    }

    /**
     * Takes an AmbulanceOwnerRepository and stores it as ambulanceOwnerService.
     */
    public static void injectAmbulanceOwnerService(MainPresenter target,
            AmbulanceOwnerRepository ambulanceOwnerRepository) {
        target.ambulanceOwnerService = ambulanceOwnerRepository;
    }

    /**
     * Stores the FirebaseAuth instance in firebaseAuth.
     */
    public static void injectFirebaseAuthService(MainPresenter target, FirebaseAuth firebaseAuth) {
        target.firebaseAuth = firebaseAuth;
    }

    public static void injectContactsApi(MainPresenter target, ContactsApi contactsApi) {
        target.bigCrmService = contactsApi;
    }
}
