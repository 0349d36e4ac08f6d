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
 * Assigns MainPresenter's services. The method names do not match the fields they set, so go by
 * the field in each body.
 */
public final class ServicesInjector {
    /**
     * Stores a BackendService in reportService.
     */
    public static void injectAuthService(MainPresenter target, BackendService backendService) {
        target.reportService = backendService;
    }

    /**
     * Sets userService.
     */
    public static void injectStorageService(MainPresenter target, UserRepository userService) {
        target.userService = userService;
    }

    /**
     * Sets acceptedReportService, not userService.
     */
    public static void injectUserService(MainPresenter target, ReportService reportService) {
        target.acceptedReportService = reportService;
    }

    /**
     * Sets communityMemberService.
     */
    public static void injectRequestService(MainPresenter target,
            CommunityRepository communityRepository) {
        target.communityMemberService = communityRepository;
    }

    /**
     * Sets initialDataService.
     */
    public static void injectSessionService(MainPresenter target,
            UserInitialDataService initialDataService) {
        target.initialDataService = initialDataService;
    }

    /**
     * Sets ambulanceOwnerService.
     */
    public static void injectLoginService(MainPresenter target,
            AmbulanceOwnerRepository ambulanceOwnerRepository) {
        target.ambulanceOwnerService = ambulanceOwnerRepository;
    }

    public static void injectFirebaseAuthService(MainPresenter target, FirebaseAuth firebaseAuth) {
        target.firebaseAuth = firebaseAuth;
    }

    /**
     * Sets bigCrmService.
     */
    public static void injectContactsApi(MainPresenter target, ContactsApi contactsApi) {
        target.bigCrmService = contactsApi;
    }
}
