/*
 * Lets injection code set the presenter's three package-private dependencies from outside the
 * class: the user repository, the community repository and the backend service. Each has its own
 * static setter that takes the target presenter.
 */
package com.melrovan.siaga.activity.communitydetail;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.UserRepository;

public final class CommunityDetailPresenterInjector {
  public static void setUserService(CommunityDetailPresenter target, UserRepository userService) {
    target.userService = userService;
  }

  public static void setCommunityRepository(CommunityDetailPresenter target, CommunityRepository communityRepository) {
    target.communityRepository = communityRepository;
  }

  public static void setBackendService(CommunityDetailPresenter target,
      BackendService backendService) {
    target.backendService = backendService;
  }
}
