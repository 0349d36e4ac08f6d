/*
 * Defines the emergency-contact view's navigation and server-error callbacks, and a presenter that
 * saves both contacts and inherits the ResultCallback lifecycle methods.
 */
package com.melrovan.siaga.activity.emergencycontact;

import com.melrovan.siaga.callback.ResultCallback;

public interface EmergencyContactContract {
    interface EmergencyContactView {
        void navigateNext();
        void showServerError();
    }
    interface EmergencyContactPresenter extends ResultCallback {
        void saveContacts(String sameName, String samePhone, String differenceName, String differencePhone);
    }
}
