package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.firestore.GeoPoint;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.stubs.server.FcmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReceivingReportTest {

    @Test
    public void theHelperFollowsTheReporterOnTheMapAndReportsEachStep() throws Exception {
        MainActivity main = OnDuty.accepted("HELPER");
        MapPresenter map = field(OnDuty.shown(main), "mapManager");
        assertTrue(OnDuty.waitFor(() -> field(map, "route") != null));
        Map<String, Symbol> markers = field(map, "markers");
        assertEquals(OnDuty.NEAR.getLatitude(), markers.get("rep1").getLatLng().getLatitude(), 1e-6);

        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("location",
                new GeoPoint(-6.2040, 106.8010)));
        assertTrue(OnDuty.waitFor(() -> Math.abs(markers.get("rep1").getLatLng().getLatitude() + 6.2040) < 1e-6));

        main.findViewById(R.id.step_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        assertTrue(OnDuty.waitFor(() -> "Arrived at location".equals(OnDuty.stored().getAmbulance_state())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.treatment_section).getVisibility());
        assertTrue(OnDuty.waitFor(() -> pushed(main, R.string.state_arrived_on_tkp)));

        ((EditText) main.findViewById(R.id.et_treatment)).setText("Arm bandaged");
        AppFixture.idle();
        main.findViewById(R.id.btn_send_treatment).performClick();
        assertTrue(OnDuty.waitFor(() -> "OTW to hospital".equals(OnDuty.stored().getAmbulance_state())));
        assertEquals("Arm bandaged", OnDuty.stored().getTreatment());
        assertTrue(OnDuty.waitFor(() -> pushed(main, R.string.state_otw_hospital)));
    }

    private static boolean pushed(MainActivity main, int text) {
        return FcmServer.recorded().stream().anyMatch(m -> m.contains("reporter-device") && m.contains(main.getString(text)));
    }

    /** A private field of the screen's map (the stand-in renderer draws nothing to look at). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
