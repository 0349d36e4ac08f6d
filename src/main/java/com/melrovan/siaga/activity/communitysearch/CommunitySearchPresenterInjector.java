package com.melrovan.siaga.activity.communitysearch;

import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Static setters used to fill the presenter's injected fields. Those fields must stay non-private
 * for these assignments to compile.
 */
public final class CommunitySearchPresenterInjector {
  public static void setCommunityApi(CommunitySearchPresenterImpl instance,
      BackendService communityApi) {
    instance.communityApi = communityApi;
  }

  public static void setDataService(CommunitySearchPresenterImpl instance,
      CommunityRepository dataService) {
    instance.dataService = dataService;
  }

  public static void setUserRepository(CommunitySearchPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
