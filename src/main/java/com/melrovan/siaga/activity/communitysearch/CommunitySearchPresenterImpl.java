/*
 * Presenter for community search, which also keeps member counts in the cached user's communities
 * up to date. search sends the keyword to the backend, ends the view's loading state, then shows
 * either a filtered result list or the not-found state. onSuccess fetches all communities, copies
 * each count into the matching public or private entry of the UserLocal user model, and saves that
 * user's two community fields. Dependencies are injected in the constructor, which requires the
 * view to be an Activity whose application is SiagaApplication.
 */
package com.melrovan.siaga.activity.communitysearch;

import android.app.Activity;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AsyncCallback;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.UserLocal;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class CommunitySearchPresenterImpl implements CommunitySearchContract.CommunitySearchPresenter {
    @Inject
    BackendService backendService;
    @Inject
    CommunityRepository communityRepository;
    @Inject
    UserRepository userRepository;

    private Logger logger = new Logger(this);
    private final CommunitySearchContract.CommunitySearchView view;

    public CommunitySearchPresenterImpl(CommunitySearchContract.CommunitySearchView view) {
        this.view = view;

        // Both casts throw ClassCastException if the view is not an Activity or the application is
        // not a SiagaApplication.
        SiagaApplication app = (SiagaApplication) ((Activity) this.view).getApplication();
        app.getComponent().inject(this);
    }

    @Override
    public void onSuccess() {
        updateMemberCounts();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void search(String keyword) {
        backendService.searchCommunities(keyword, new AsyncCallback() {
            @Override
            public void onError(Object error) {
                // The callback delivers untyped objects. Errors are expected to be Throwables and
                // successes to be of type Response.
                handleSearchError((Throwable) error);
            }

            @Override
            public void onSuccess(Object response) {
                handleSearchResponse((Response) response);
            }
        });
    }

    // Copies the current member counts into the user's stored communities and saves them
    public void updateMemberCounts() {
        communityRepository.getAllCommunities(new AsyncCallback() {
            @Override
            public void onError(Object error) {

            }

            @Override
            public void onSuccess(Object communityModels) {
                handleMemberCounts((List) communityModels);
            }
        });
    }

    /**
     * Communities are matched to the user's entries by uid, and only entries for which indexOfUid
     * gives a non-negative index are updated. Counts are overwritten in place on the cached user
     * object, so the activity's next reloadCommunities reads the new values.
     */
    public void handleMemberCounts(List<CommunityModel> communityModels) {
        if (UserLocal.getUserModel() == null)
            return;

        for (CommunityModel community : communityModels) {
            int i = CommunityUtilities.indexOfUid(UserLocal.getUserModel().getCommunity_private(), community.getUid());

            if (i >= 0) {
                UserLocal.getUserModel().getCommunity_private().get(i).setMembers(community.getMembers());
            }
        }

        for (CommunityModel community : communityModels) {
            int i = CommunityUtilities.indexOfUid(UserLocal.getUserModel().getCommunity_public(), community.getUid());

            if (i >= 0) {
                UserLocal.getUserModel().getCommunity_public().get(i).setMembers(community.getMembers());
            }
        }

        // The whole updated user is passed, together with only the field names community_private
        // and community_public.
        userRepository.setUser(UserLocal.getUserModel(), new AsyncCallback() {
            @Override
            public void onError(Object error) {

            }

            @Override
            public void onSuccess(Object result) {
                logger.logEvent("success updating number of community member");
            }
        }, "community_private", "community_public");
    }

    public void handleSearchResponse(Response<CommunityResult> response) {
        // Loading ends before any branch runs, so the overlay is removed whatever the response is.
        view.hideLoading();
        logger.logEvent("[Function API call] Response code : " + response.code() + " : " + response.body());

        if (response.isSuccessful() && response.body() != null) {
            CommunityResult communityResult = response.body();
            List<UserCommunity> results = new ArrayList<>();

            // A null or empty result goes to not-found. A non-empty result always goes to
            // showSearchResults, even when filtering leaves nothing. For example, three matches,
            // one without an expiration date and one expired, give a single result.
            if (communityResult.getResult() != null && communityResult.getResult().size() > 0) {
                for (CommunityModel c : communityResult.getResult()) {
                    if (c.getExpiration_date() != null) { // Only show groups that's not expired
                        if (c.getExpiration_date().toDate().after(new Date()))
                            results.add(c.convertToUserCommunityObject());
                    }

                }
                view.showSearchResults(results);
            } else {
                view.showNotFound();
            }
        } else {
            // Both an isSuccessful() check failure and a null body() end in the not-found state.
            view.showNotFound();
        }
    }

    public void handleSearchError(Throwable e) {
        view.hideLoading();
        view.showNotFound();
        logger.logEvent("[Function API call] Error calling api functions: " + e.getMessage());
    }
}
