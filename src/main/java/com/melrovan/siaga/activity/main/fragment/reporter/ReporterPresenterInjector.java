package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.PhoneCallService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Field setters for the presenter's repositories. reportService holds the AmbulanceOwnerRepository
 * used to load owners. ambulanceService holds the ReportService used by deleteReport.
 * communityService holds the PhoneCallService used to submit call logs.
 */
public final class ReporterPresenterInjector {

    public static void injectMemberService(ReporterHomePresenter presenter, UserRepository memberService) {
        presenter.memberService = memberService;
    }

    public static void injectHelperService(ReporterHomePresenter presenter, CommunityRepository helperService) {
        presenter.helperService = helperService;
    }

    public static void injectReportService(ReporterHomePresenter presenter, AmbulanceOwnerRepository reportService) {
        presenter.reportService = reportService;
    }

    public static void injectAmbulanceService(ReporterHomePresenter presenter, ReportService ambulanceService) {
        presenter.ambulanceService = ambulanceService;
    }

    public static void injectCommunityService(ReporterHomePresenter presenter, PhoneCallService communityService) {
        presenter.communityService = communityService;
    }
}
