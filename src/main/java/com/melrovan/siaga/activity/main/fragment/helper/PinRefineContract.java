/*
 * Pairs a presenter that checks a PIN and saves a refined location with the view that shows
 * loading, wrong-PIN, error, refined and cleared states.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;
import com.google.firebase.firestore.GeoPoint;

public interface PinRefineContract {

    interface PinRefinePresenter extends ResultCallback {

        void verifyRefinePin(String pin);

        void onLocationChanged(GeoPoint location);
    }

    interface PinRefineView {
        void showWrongPin();

        void showPinError();

        void setLoading(boolean showLoading);

        void onRefineComplete();

        void onPinCleared();
    }
}
