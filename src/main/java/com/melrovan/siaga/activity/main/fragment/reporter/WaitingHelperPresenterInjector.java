package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Assigns the presenter's injected fields directly, which works because they are package-visible.
 * injectReportService sets backendService.
 */
public final class WaitingHelperPresenterInjector {
    public static void injectReportService(WaitingHelperPresenter target, BackendService backendService) {
        target.backendService = backendService;
    }

    public static void injectUserService(WaitingHelperPresenter target, UserRepository userRepository) {
        target.userRepository = userRepository;
    }
}
