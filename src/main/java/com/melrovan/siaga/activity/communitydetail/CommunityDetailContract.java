package com.melrovan.siaga.activity.communitydetail;

import com.melrovan.siaga.base.BasePresenter;

public interface CommunityDetailContract {

    /**
     * Callbacks the presenter uses to update the screen. In CommunityDetailActivity each of them
     * hides the loading overlay.
     */
    interface View2 {
        void showMemberCount(int memberCount);
        void showLeftCommunity();
        void showJoinedDialog();
        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void leaveCommunity();
        void joinCommunity();
    }
}
