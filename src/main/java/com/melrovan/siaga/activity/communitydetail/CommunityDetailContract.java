/*
 * Contract between the detail screen and its presenter. The view interface receives display
 * callbacks, and the presenter adds join and leave requests on top of ResultCallback.
 */
package com.melrovan.siaga.activity.communitydetail;

import com.melrovan.siaga.callback.ResultCallback;

public interface CommunityDetailContract {

    interface CommunityDetailView {
        void showMemberCount(int memberCount);
        void showLeftCommunity();
        void showJoinedDialog();
        void hideLoading();
    }

    interface Presenter extends ResultCallback {
        void leaveCommunity();
        void joinCommunity();
    }
}
