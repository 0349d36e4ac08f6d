/*
 * The presenter also serves as a ResultCallback and keeps state that the view reads back:
 * communities, accepted responders and the two address lines. It receives a GeoPoint for community
 * refresh, location updates, helper calls, call logs and nearby-helper updates. The view takes
 * community, marker, nearby-helper and call-summary data, toggles loading and reports the map
 * camera position.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.google.firebase.firestore.GeoPoint;

import java.util.List;

/**
 * Contract between the reporter home screen and its presenter. The presenter loads data and pushes
 * it back through ReporterView.
 */
public interface ReporterHomeContract {
    interface ReporterPresenter extends ResultCallback {
        void refreshCommunity(GeoPoint lastLocation);

        void updateLocation(GeoPoint lastLocation);

        List<UserCommunity> getCommunities();

        /**
         * This takes a community uid and not a location, unlike the refresh and update calls
         * above.
         */
        void loadCommunity(String communityUid);

        void callHelper(GeoPoint location);

        /**
         * This takes the called destination together with the location of the call.
         */
        void addPhoneCallLog(String destination, GeoPoint location);

        void updateNearbyHelpers(GeoPoint location);

        void refresh();

        List<AmbulanceOwner> getAcceptedResponders();

        void setAddress1(String address1);

        void setAddress2(String address2);
    }

    interface ReporterView {
        /**
         * The presenter falls back to the stored user location when this returns null.
         */
        GeoPoint getCameraLocation();

        /**
         * This receives an AmbulanceOwner, the same type that getAcceptedResponders returns.
         */
        void showAcceptedResponder(AmbulanceOwner responderModel);

        void showCommunity(CommunityModel community);

        /**
         * Tells the user, by the given string resource, why a community could not be shown.
         */
        void showCommunityError(int messageId);

        void showCallSummary(ReportModel reportModel);

        void showNearbyHelpers(List<User> helper, List<User> ambulance);

        /**
         * Lists arrive in this order: in-range helpers, in-range community centers, in-range
         * ambulance owners, and accepted responders within their own coverage.
         */
        void showAllMarkers(List<User> helper, List<User> communityHelper, List<AmbulanceOwner> ambulance, List<AmbulanceOwner> filteredAmbulance);

        void setLoading(boolean isLoading);
    }
}
