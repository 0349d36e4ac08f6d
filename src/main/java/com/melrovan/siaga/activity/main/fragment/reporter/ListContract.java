package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;

/**
 * Contract for a list screen. The presenter cancels the report, and the view shows loading, empty or
 * error states and removes items by position.
 */
public interface ListContract {

    public interface ListPresenter extends ResultCallback {
        void cancelReport();
    }

    public interface ListView2 {
        void showEmpty();

        void removeItem(int position);

        void showLoading();

        String getItemName(int position);

        void hideLoading();

        void showError();

        void refreshList();
    }
}
