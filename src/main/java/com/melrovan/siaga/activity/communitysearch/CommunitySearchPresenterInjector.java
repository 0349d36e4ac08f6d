/*
 * Static setters that assign each of the presenter's three injected fields directly, so a caller
 * can supply the backend service and repositories for a given instance. The fields are
 * package-private, which is why this class has to be in the same package.
 */
package com.melrovan.siaga.activity.communitysearch;

import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

public final class CommunitySearchPresenterInjector {
  public static void setBackendService(CommunitySearchPresenterImpl instance,
      BackendService backendService) {
    instance.backendService = backendService;
  }

  public static void setCommunityRepository(CommunitySearchPresenterImpl instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }

  public static void setUserRepository(CommunitySearchPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
