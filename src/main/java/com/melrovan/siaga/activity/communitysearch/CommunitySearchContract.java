/*
 * Pairs the search presenter, which takes a keyword and also inherits ResultCallback's onSuccess
 * and onFailure, with the view callbacks the presenter uses to show results, show a not-found
 * state and end loading.
 */
package com.melrovan.siaga.activity.communitysearch;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.UserCommunity;

import java.util.List;

public interface CommunitySearchContract {
    interface CommunitySearchPresenter extends ResultCallback {
        void search(String keyword);
    }
    interface CommunitySearchView {
        void showSearchResults(List<UserCommunity> results);
        void showNotFound();
        void hideLoading();
    }
}
