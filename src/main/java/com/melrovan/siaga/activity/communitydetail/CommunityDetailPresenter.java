/*
 * Loads and changes a community's membership for the detail screen. onSuccess counts the members,
 * writes the count to the community record and the cached user, then hands it to the view.
 * leaveCommunity removes the member, drops the community from the user's private list, saves the
 * user and recounts. joinCommunity asks the backend service and replaces the cached user with its
 * answer. Every subscription goes into one CompositeDisposable, which onFailure disposes and
 * onSuccess replaces.
 */
package com.melrovan.siaga.activity.communitydetail;

import android.app.Activity;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.CommunityMember;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

import java.util.List;

public class CommunityDetailPresenter implements CommunityDetailContract.Presenter {

    /**
     * Set by CommunityDetailPresenterInjector during the component injection in the constructor,
     * as are the two fields below.
     */
    UserRepository userService;

    CommunityRepository communityRepository;

    BackendService backendService;

    private UserCommunity community;
    private final CommunityDetailContract.CommunityDetailView view;
    private Logger logger = new Logger(this);
    private CompositeDisposable disposables;


    /**
     * Expects view to be an Activity; the cast is how the application component is reached for
     * injection.
     */
    public CommunityDetailPresenter(CommunityDetailContract.CommunityDetailView view, UserCommunity community) {
        this.view = view;
        this.community = community;
        disposables = new CompositeDisposable();
        ((SiagaApplication) ((Activity) view).getApplication()).getComponent().inject(this);

    }

    //get number of members for this community
    // return result
    // update member to backend
    @Override
    public void onSuccess() {
        // Replaces the set instead of reusing it, so a set already disposed by onFailure is not
        // used again.
        disposables = new CompositeDisposable();
        fetchMemberCount(community.getUid(), new com.melrovan.siaga.util.ResultCallback<Integer, Throwable>() {
            @Override
            public void onSuccess(Integer result) {
                updateMemberCount(result);
                view.showMemberCount(result);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onFailure() {
        // A disposed CompositeDisposable disposes anything added to it at once, so requests made
        // after this need onSuccess to create a new set first.
        disposables.dispose();
    }

    /**
     * The count is the size of the member list: 12 members gives 12. It is first saved on a
     * community model with only uid and members set, with "members" as the trailing argument, and
     * the callback receives 12 only after that save succeeds. A failed save reaches
     * callback.onError, while a failed member fetch is only logged.
     */
    public void fetchMemberCount(String uid, com.melrovan.siaga.util.ResultCallback<Integer, Throwable> callback) {
        disposables.add(communityRepository.getMembers(uid, new com.melrovan.siaga.util.ResultCallback<List<CommunityMember>, Throwable>() {
            @Override
            public void onSuccess(List<CommunityMember> result) {
                CommunityModel communityModel = new CommunityModel();
                communityModel.setMembers(result.size());
                communityModel.setUid(uid);
                disposables.add(communityRepository.saveCommunity(communityModel, null, new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void saved) {
                        callback.onSuccess(result.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                }, "members"));

            }

            @Override
            public void onError(Throwable e) {
                logger.logEvent("error getCommunityMembers: " + e);
                e.printStackTrace();
            }
        }));
    }


    /*
     * check if the community is private or public and search it in the user data
     */
    public void updateMemberCount(Integer memberCount) {

        // Public communities are looked up in the user's public list, and every other type, close
        // included, in the private list. A uid that is not found (index below zero) changes
        // nothing locally, but the user is still saved with both list fields, and the result of
        // that save is ignored.
        if (community.getAccount_type().equals("public")) {
            int publicIndex = CommunityUtilities.indexOfUid(UserLocal.getUserModel().getCommunity_public(), community.getUid());
            if (publicIndex >= 0)
                UserLocal.getUserModel().getCommunity_public().get(publicIndex).setMembers(memberCount);

        }
        else {
            int privateIndex = CommunityUtilities.indexOfUid(UserLocal.getUserModel().getCommunity_private(), community.getUid());
            if (privateIndex >= 0) {
                UserLocal.getUserModel().getCommunity_private().get(privateIndex).setMembers(memberCount);
            }
        }
        disposables.add(userService.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, "community_public", "community_private"));
    }

    @Override
    public void leaveCommunity() {
        // Each step runs only on the previous one's success: remove the member from the community,
        // drop it from the cached user's private list, save that list, then recount and notify the
        // view. If the uid is not in the private list, the chain stops after the removal and the
        // view gets no callback.
        disposables.add(communityRepository.removeMember(community.getUid(), UserLocal.getUserModel().getUid(), new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void result) {
                int privateIndex = CommunityUtilities.indexOfUid(UserLocal.getUserModel().getCommunity_private(), community.getUid());
                if (privateIndex >= 0) {
                    UserLocal.getUserModel().getCommunity_private().remove(privateIndex);
                    disposables.add(userService.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void result) {
                            // The recount also rewrites the community's members value. Its result
                            // is not passed on, because showLeftCommunity adjusts the screen
                            // itself.
                            fetchMemberCount(community.getUid(), new ResultCallback<Integer, Throwable>() {
                                @Override
                                public void onSuccess(Integer result) {
                                    view.showLeftCommunity();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    logger.logEvent("error updateNumberOfMembersInCommunity: " + e);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            logger.logEvent("error updateUser: " + e);
                            e.printStackTrace();
                        }
                    }, "community_private"));
                }
            }

            @Override
            public void onError(Throwable e) {
                logger.logEvent("error deleteCommunityMember: " + e);
                e.printStackTrace();
            }
        }));

    }

    @Override
    public void joinCommunity() {
        disposables.add(backendService.joinCommunity(community.getUid(), new ResultCallback<Response<User>, Throwable>() {
            @Override
            public void onSuccess(Response<User> result) {
                // A response outside the 2xx range is handled like a thrown error: only the
                // loading overlay is hidden. On success the dialog is shown before the cached user
                // is replaced with the returned body.
                if (result.isSuccessful()) {
                    view.showJoinedDialog();
                    UserLocal.updateUserModel(result.body());
                }
                else
                    view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }
        }));
    }
}
