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

/** MapPresenter's route comes from the Directions stand-in: its duration and length show in the text. */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {

    @Test
    public void drawRouteShowsDurationAndLength() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        MapPresenter presenter = new MapPresenter(app, new MapCallback() {
            public void onLocationUpdate(double[] latLng) { }
            public void onCameraChanged(double[] latLng) { }
            public boolean onMapLongClick(double[] latLng) { return false; }
            public void onCameraMoveStarted() { }
            public void onCameraMoveEnded() { }
            public void onStyleLoaded() { }
        }, 1000, 500);
        presenter.attachMapView(new MapView(app), null);
        presenter.onResume(app);
        AppFixture.idle();

        TextView text = new TextView(app);
        // Monas to Gambir station, about 410 m apart.
        presenter.drawRoute(new double[]{-6.1754, 106.8272}, new double[]{-6.1767, 106.8306}, text);
        AppFixture.until(() -> text.length() > 0);
        String[] parts = text.getText().toString().split("[ ()]+");
        double length = Double.parseDouble(parts[1]);
        assertTrue(length > 380 && length < 420);
        assertEquals(length / (40 / 3.6), Double.parseDouble(parts[0]), 0.1);
    }
}
