/*
 * Checks the reporter home against seeded Firestore documents: the responder counter, the address
 * from the device geocoder, stored location fixes, community icons, place search and both paths of
 * the 118 call. responder writes responder user documents with a chosen age of last activity.
 * DeviceGeocoder replaces Geocoder so that each test fixes the address. userDocument and calls
 * read the store back. Each test registers the reporter and seeds documents before opening the
 * home through Reporter.home, so the data is there on the first load. Lists are measured and laid
 * out by hand, because a RecyclerView makes no child views before layout.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.QuerySnapshot;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The reporter's home map: responders around, the address, location fixes, place search, the 118 call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReporterHomeFragmentTest.DeviceGeocoder.class)
public class ReporterHomeFragmentTest {

    /** The device's geocoding service: every point lies on the one address a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Starts empty, so a test that sets nothing gets no address. The field is static so that
         * the shadow instance Robolectric creates reads what the test set.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the point and maxResults and returns the same list for every lookup.
            return addresses;
        }
    }

    /** A responder's user document as their own app keeps it, active the given minutes ago. */
    static User responder(String uid, String name, String mode, double lat, double lng, int minutesAgo) {
        User user = new User();
        user.setUid(uid);
        user.setName(name);
        // The phone number is built from the uid's length. "helper1" has seven characters, which
        // gives +6285557, the number that the call and SMS checks in WaitingHelperFragmentTest
        // expect.
        user.setPhone("+628555" + uid.length());
        user.setFirebase_token("token-" + uid);
        user.setMode(mode);
        // Status 1 is the value the offline test later sets to 0 to take a helper out of the
        // count.
        user.setStatus(1);
        user.setLocation(new GeoPoint(lat, lng));
        // last_active is set the given minutes before now. 5 makes a fresh helper and 120 makes
        // one older than an hour.
        user.setLast_active(new Timestamp(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        AppFixture.collection("users").document(uid).set(user);
        return user;
    }

    @Test
    public void theMapCountsRespondersOfTheLastHourShowsTheAddressAndStoresEachFix() throws Exception {
        User me = Reporter.register(true);
        // helper1 was active 5 minutes ago and helper2 120 minutes ago. Only helper1 is counted,
        // shown with the singular helper_count text.
        responder("helper1", "Dodi", "HELPER", -6.2005, 106.8, 5);
        responder("helper2", "Eko", "HELPER", -6.2006, 106.8, 120);
        Address address = new Address(Locale.US);
        address.setThoroughfare("Jalan Sudirman");
        address.setSubAdminArea("Jakarta Pusat");
        address.setAdminArea("DKI Jakarta");
        address.setCountryName("Indonesia");
        // The expected text joins the parts with ", " in this order: thoroughfare, sub-admin area,
        // admin area, country.
        DeviceGeocoder.addresses = Collections.singletonList(address);

        ReporterHomeFragment home = Reporter.home();
        String one = String.format(home.getString(R.string.helper_count), 1);
        Reporter.await("helpers counted", () -> one.equals(home.counterHelper.getText().toString()));
        Reporter.await("address shown", () -> home.tvCurrentAddress.getText().toString()
                .equals("Jalan Sudirman, Jakarta Pusat, DKI Jakarta, Indonesia"));

        // A new location fix must reach the reporter's user document with exactly these
        // coordinates.
        AppFixture.fix(-6.21, 106.81);
        Reporter.await("fix stored", () -> {
            GeoPoint stored = userDocument(me.getUid()).getGeoPoint("location");
            return stored != null && stored.getLatitude() == -6.21 && stored.getLongitude() == 106.81;
        });
    }

    @Test
    public void aHelperWhoGoesOfflineIsNoLongerANearbyResponderOfTheCall() throws Exception {
        Reporter.register(true);
        responder("helper1", "Dodi", "HELPER", -6.2005, 106.8, 5);
        // Both helpers are fresh, so two are counted and shown with the plural helpers_count text.
        responder("helper2", "Eko", "HELPER", -6.2006, 106.8, 5);
        ReporterHomeFragment home = Reporter.home();
        String two = String.format(home.getString(R.string.helpers_count), 2);
        Reporter.await("helpers counted", () -> two.equals(home.counterHelper.getText().toString()));

        // Setting status to 0 on the server must take helper1 out of the live count.
        AppFixture.collection("users").document("helper1").update("status", 0L);
        String one = String.format(home.getString(R.string.helper_count), 1);
        Reporter.await("one helper left", () -> one.equals(home.counterHelper.getText().toString()));
        // The report being built keeps only the helpers still counted, so helper2 is its one
        // nearby responder.
        Steps.click(home.getActivity(), R.id.btn_call_helper);
        List<UserModel> responders = AppUtils.getCurrentReport(home.getActivity()).getNearby_responders();
        assertEquals(1, responders.size());
        assertEquals("helper2", responders.get(0).getUid());
    }

    @Test
    public void aCommunityIconShowsItsCommunityAndOneWhoseDocumentIsGoneIsNotFound() throws Exception {
        User me = Reporter.register(true);
        UserCommunity kept = new UserCommunity();
        kept.setUid("komunitas1");
        UserCommunity gone = new UserCommunity();
        gone.setUid("komunitas2");
        me.setCommunity_private(Collections.emptyList());
        // komunitas2 gets no community document, so its icon leads to the not-found path.
        me.setCommunity_public(Arrays.asList(kept, gone));
        AppFixture.collection("users").document(me.getUid()).set(me);
        CommunityModel community = new CommunityModel();
        community.setUid("komunitas1");
        community.setName("Palang Merah");
        community.setJoin_date(Timestamp.now());
        AppFixture.collection("communities").document("komunitas1").set(community);

        ReporterHomeFragment home = Reporter.home();
        RecyclerView icons = home.rvCommunity;
        // Two public communities give three items here, and the test relies on that count.
        Reporter.await("icons listed", () -> icons.getAdapter().getItemCount() == 3);
        // Measuring and laying out makes the child views. Without this step getChildAt returns
        // null.
        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 200);
        // The first icon is komunitas1, whose document exists, so its dialog shows the community
        // name.
        icons.getChildAt(0).findViewById(R.id.imageView).performClick();
        Reporter.await("community shown", () -> ShadowDialog.getLatestDialog() != null && "Palang Merah".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_community_name)).getText().toString()));

        // The second icon is komunitas2. Its lookup finds nothing, a toast says so, and the
        // loading view must be hidden again.
        icons.getChildAt(1).findViewById(R.id.imageView).performClick();
        Reporter.await("not found said", () -> home.getString(R.string.community_not_found)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.vwLoading.getVisibility());
    }

    @Test
    public void aPlaceSearchListsThePlacesServicePredictionsAndAPickMovesTheCamera() throws Exception {
        Reporter.register(true);
        ReporterHomeFragment home = Reporter.home();
        // Waits until the camera sits on the reporter's registered latitude, -6.2, so the later
        // move can be told apart from the start.
        Reporter.await("map ready", () -> home.getCameraLocation().getLatitude() == -6.2);
        // Typing sends the query to the places service. Exactly one prediction is expected, and
        // the result container must be visible.
        home.geoAutoCompleteTextView.setText("gambir");
        RecyclerView results = home.geoAutoCompleteRv;
        Reporter.await("predictions listed", () -> results.getAdapter().getItemCount() == 1
                && home.geoAutocompleteResultContainer.getVisibility() == View.VISIBLE);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.getChildAt(0).performClick();
        // Picking the prediction moves the camera to that place and hides the result container.
        Reporter.await("camera moved", () -> home.getCameraLocation().equals(new GeoPoint(-6.1767, 106.8306)));
        assertEquals(View.GONE, home.geoAutocompleteResultContainer.getVisibility());
    }

    @Test
    public void call118WithoutHospitalsAsksToConfirmThenLogsAndDialsTheNumber() throws Exception {
        User me = Reporter.register(true);
        ReporterHomeFragment home = Reporter.home();
        // With no hospitals loaded, the 118 button asks for confirmation before it dials.
        Steps.click(home.getActivity(), R.id.btn_call_118);
        assertEquals(home.getString(R.string.call_emergency_number), Steps.dialogText());
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);

        String number = home.getString(R.string.emergency_number_phone);
        // ACTION_DIAL opens the dialler with the number filled in. The waiting screens use
        // ACTION_CALL instead.
        Intent dial = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        // The call is logged as a phone_calls document. user.uid is a field path into the nested
        // user map.
        Reporter.await("call logged", () -> calls().size() == 1);
        DocumentSnapshot call = calls().getDocuments().get(0);
        assertEquals(number, call.getString("call_destination"));
        assertEquals(me.getUid(), call.getString("user.uid"));
    }

    @Test
    public void call118ListsTheHospitalsOfTheReportersCommunityAndCallsThePickedOne() throws Exception {
        User me = Reporter.register(true);
        UserCommunity member = new UserCommunity();
        member.setUid("komunitas1");
        member.setAccount_type("close");
        member.setMembership_status("APPROVED");
        // The membership ends one day from now (86400000 ms is 24 hours), so it is still valid
        // when the home loads.
        member.setExpiration_date(new Timestamp(new Date(System.currentTimeMillis() + 86400000L)));
        me.setCommunity_private(Collections.singletonList(member));
        me.setCommunity_public(Collections.emptyList());
        AppFixture.collection("users").document(me.getUid()).set(me);
        CommunityModel community = new CommunityModel();
        community.setUid("komunitas1");
        // The community points at owner1, the ambulance owner document written below, which
        // supplies the hospital and its phone.
        community.setAmbulance_owners(Collections.singletonList("owner1"));
        AppFixture.collection("communities").document("komunitas1").set(community);
        AmbulanceOwner owner = new AmbulanceOwner("owner1", "RS Sehat", new GeoPoint(-6.22, 106.8), null,
                "+62215550118", Collections.emptyList(), 500);
        AppFixture.collection("ambulance_owners").document("owner1").set(owner);

        ReporterHomeFragment home = Reporter.home();
        // The presenter field is private, so the test reads it through reflection to wait until
        // the hospital list has loaded.
        Field presenter = ReporterHomeFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Reporter.await("hospitals loaded", () -> {
            try {
                return !((ReporterHomeContract.ReporterPresenter) presenter.get(home)).getAcceptedResponders().isEmpty();
            } catch (IllegalAccessException e) {
                // Rethrows as an AssertionError so that the lambda fits BooleanSupplier, which
                // allows no checked exception.
                throw new AssertionError(e);
            }
        });
        // Once hospitals are loaded, the 118 button is visible and opens a hospital list instead
        // of the confirm dialog.
        assertEquals(View.VISIBLE, home.btnCall118.getVisibility());
        Steps.click(home.getActivity(), R.id.btn_call_118);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_hospital_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("RS Sehat", ((TextView) list.getChildAt(0).findViewById(R.id.hospital_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.vw_hospital).performClick();
        // Runs the work of the pick's click before the started activity is read.
        AppFixture.idle();

        Intent dial = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals("tel:+62215550118", dial.getDataString());
        Reporter.await("call logged", () -> calls().size() == 1);
        assertEquals("+62215550118", calls().getDocuments().get(0).getString("call_destination"));
    }

    static DocumentSnapshot userDocument(String uid) {
        // Reads getResult at once, which throws if the store's task has not completed.
        return AppFixture.collection("users").document(uid).get().getResult();
    }

    static QuerySnapshot calls() {
        return AppFixture.collection("phone_calls").get().getResult();
    }
}
