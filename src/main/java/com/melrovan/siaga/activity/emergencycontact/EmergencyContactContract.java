package com.melrovan.siaga.activity.emergencycontact;

import com.melrovan.siaga.presenter.BasePresenter;

/**
 * saveContacts expects both pairs already trimmed and non-empty. The activity checks this before
 * calling.
 */
public interface EmergencyContactContract {
    interface EmergencyContactView {
        void navigateNext();
        void showServerError();
    }
    interface EmergencyContactPresenter extends BasePresenter {
        void saveContacts(String sameName, String samePhone, String differenceName, String differencePhone);
    }
}
