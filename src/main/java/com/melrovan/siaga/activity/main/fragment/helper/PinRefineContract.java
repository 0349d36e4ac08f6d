package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.base.BasePresenter;
import com.google.firebase.firestore.GeoPoint;

/**
 * Contract for the screen where a helper refines their location, gated by a PIN.
 */
public interface PinRefineContract {

    interface PinRefinePresenter extends BasePresenter {

        /**
         * Compares the entered PIN with the one stored on the user.
         */
        void verifyRefinePin(String embullePin);

        /**
         * Saves the new location and marks location_refined.
         */
        void onLocationChanged(GeoPoint location);
    }

    interface PinRefineView {
        void showWrongPin();

        void showPinError();

        void setLoading(boolean b);

        void onRefineComplete();

        void onPinCleared();
    }
}
