package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.base.BasePresenter;

/**
 * Contract for a list screen. The presenter loads items, and the view shows loading, empty or
 * error states and removes items by position.
 */
public interface ListContract {

    public interface ListPresenter extends BasePresenter {
        void loadItems();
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
