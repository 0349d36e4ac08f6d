/*
 * Fills the five repository and service fields of the reporter home presenter. The presenter reads
 * these package-visible fields without null checks, so all of them must be set before refresh,
 * updateLocation, callHelper, addPhoneCallLog or loadCommunity runs.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.PhoneCallService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Field setters for the presenter's repositories. Each one only assigns the given instance.
 */
public final class ReporterPresenterInjector {

    /**
     * The user repository backs the one-off responder fetch, the three helper listeners and the
     * location write.
     */
    public static void injectUserRepository(ReporterHomePresenter presenter, UserRepository userRepository) {
        presenter.userRepository = userRepository;
    }

    /**
     * The community repository is used both by the close-community owner load and by
     * loadCommunity.
     */
    public static void injectCommunityRepository(ReporterHomePresenter presenter, CommunityRepository communityRepository) {
        presenter.communityRepository = communityRepository;
    }

    public static void injectAmbulanceOwnerRepository(ReporterHomePresenter presenter, AmbulanceOwnerRepository ambulanceOwnerRepository) {
        presenter.ambulanceOwnerRepository = ambulanceOwnerRepository;
    }

    public static void injectReportService(ReporterHomePresenter presenter, ReportService reportService) {
        presenter.reportService = reportService;
    }

    public static void injectPhoneCallService(ReporterHomePresenter presenter, PhoneCallService phoneCallService) {
        presenter.phoneCallService = phoneCallService;
    }
}
