/*
 * Static setters that fill a WaitingHelperPresenter's BackendService and UserRepository fields,
 * one method per field, for a dependency injection component to call.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Assigns the presenter's injected fields directly, which works because they are package-visible.
 */
public final class WaitingHelperPresenterInjector {
    /**
     * Overwrites any value the field already holds; no null check is made.
     */
    public static void injectBackendService(WaitingHelperPresenter target, BackendService backendService) {
        target.backendService = backendService;
    }

    public static void injectUserRepository(WaitingHelperPresenter target, UserRepository userRepository) {
        target.userRepository = userRepository;
    }
}
