package com.melrovan.siaga.activity.communitydetail;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Static setters that fill the presenter's package-visible services. All of them must run before
 * any presenter method calls the server.
 */
public final class CommunityDetailPresenterInjector {
  public static void setUserService(CommunityDetailPresenter target, UserRepository userService) {
    target.userService = userService;
  }

  public static void setMemberService(CommunityDetailPresenter target, CommunityRepository memberService) {
    target.memberService = memberService;
  }

  public static void setCommunityService(CommunityDetailPresenter target,
      BackendService communityService) {
    target.communityService = communityService;
  }
}
