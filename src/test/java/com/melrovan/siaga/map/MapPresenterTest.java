/*
 * Builds a MapPresenter on a Robolectric MapView and checks two outputs: the text drawRoute writes
 * from the route server's answer, and the order of camera callbacks after moveCamera. presenter()
 * gives the presenter a listener that appends to the shared events list, attaches a MapView,
 * resumes it and idles until the map is ready. The camera test clears the list after that, so
 * callbacks from loading do not count.
 */
package com.melrovan.siaga.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.stubs.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MapPresenter's route comes from the Directions stand-in: its duration and length show in the text. Camera
 * moves reach the listener in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {

    /**
     * Filled by the listener in the order the callbacks arrive, and compared whole in the camera
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /** A presenter on a map view, resumed until its map is ready; its listener records the camera events. */
    private MapPresenter presenter(Application app) {
        MapPresenter presenter = new MapPresenter(app, new MapCallback() {
            public void onLocationUpdate(double[] latLng) { }
            public void onCameraChanged(double[] latLng) { events.add("changed " + latLng[0] + "," + latLng[1]); }
            public boolean onMapLongClick(double[] latLng) { return false; }
            public void onCameraMoveStarted() { events.add("started"); }
            public void onCameraMoveEnded() { events.add("ended"); }
            public void onStyleLoaded() { }
        }, 1000, 500);
        // The view must be attached before onResume, and the idle lets the map finish loading
        // before the presenter is returned.
        presenter.attachMapView(new MapView(app), null);
        presenter.onResume(app);
        AppFixture.idle();
        return presenter;
    }

    @Test
    public void drawRouteShowsDurationAndLength() throws Exception {
        // Starts the servers the route request goes to; the camera test needs no route and skips
        // this.
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        MapPresenter presenter = presenter(app);

        TextView text = new TextView(app);
        // Monas to Gambir station, about 410 m apart.
        presenter.drawRoute(new double[]{-6.1754, 106.8272}, new double[]{-6.1767, 106.8306}, text);
        // The route answer arrives asynchronously, so the test waits until text appears.
        AppFixture.until(() -> text.length() > 0);
        // Splitting on runs of spaces and parentheses puts the duration in parts[0] and the length
        // in parts[1]: "36.9 (410.0 m)" gives ["36.9", "410.0", "m"].
        String[] parts = text.getText().toString().split("[ ()]+");
        double length = Double.parseDouble(parts[1]);
        assertTrue(length > 380 && length < 420);
        // The duration must equal the length at 40 km/h, which is 40 / 3.6 m/s: 410 m takes 36.9
        // s, to within 0.1.
        assertEquals(length / (40 / 3.6), Double.parseDouble(parts[0]), 0.1);
    }

    @Test
    public void aCameraMoveIsReportedAsStartedThenAtItsNewTarget() {
        MapPresenter presenter = presenter(RuntimeEnvironment.getApplication());
        events.clear();
        presenter.moveCamera(new double[]{-6.1754, 106.8272});
        // Only "started" and the new target arrive right after the move, and nothing more.
        assertEquals(Arrays.asList("started", "changed -6.1754,106.8272"), events);
    }
}
