/*
 * Takes LocationUpdateService through a full start, track and stop cycle under Robolectric. The
 * test grants fine location, registers a helper, stores its uid and starts the service with the
 * start action, as MainActivity does. It then feeds GPS fixes through fix, which first moves the
 * clock past the request interval. A fix about 70 m from the first writes nothing to the user
 * document, and one about 2.2 km south writes the location. The stop action ends the service,
 * removes the notification and stores the inactive flag, which a later start intent with no extras
 * still keeps.
 */
package com.melrovan.siaga.services.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.PreferencesHelper;
import com.melrovan.storage.SecureStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {

    @Test
    public void startShowsTheNotificationAndWritesTheHelpersLocationOnceMovedFarEnoughAndStopEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission no fix would reach the service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        User helper = new User();
        helper.setMode("HELPER");
        String uid = AppFixture.registerUser("helper@example.com", "secret12", helper).getUid();
        // The uid is both kept in SecureStorage and passed as the start intent's user_uid extra.
        SecureStorage.getInstance().put("uid", uid);

        // As MainActivity.startLocationService starts it.
        Intent start = new Intent(app, LocationUpdateService.class).setAction("action_start_foreground_service")
                .putExtra("user_uid", uid).putExtra("pref_user_active", 1);
        ServiceController<LocationUpdateService> service = Robolectric.buildService(LocationUpdateService.class, start)
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1234 is the one the service posts while running in the foreground.
        assertNotNull(shadowOf(notifications).getNotification(1234));
        // The start intent's pref_user_active value of 1 is saved to preferences.
        assertEquals(1, PreferencesHelper.getIntPref(app, "pref_user_active", -1));

        fix(-6.2000, 106.8166);
        fix(-6.2005, 106.8170);
        // Idling runs any pending write before the check that no location was written.
        AppFixture.idle();
        // The first two fixes are about 70 m apart, and no location has been written yet.
        assertNull(Steps.user(uid).get("location"));
        fix(-6.2200, 106.8166);
        // The write is asynchronous, so the test waits for the field.
        AppFixture.until(() -> Steps.user(uid).get("location") != null);
        // The stored point is the latest fix, -6.22.
        assertEquals(-6.22, Steps.user(uid).getGeoPoint("location").getLatitude(), 1e-6);
        assertNotNull(Steps.user(uid).get("last_active"));

        Intent stop = new Intent(app, LocationUpdateService.class).setAction("action_stop_foreground_service")
                .putExtra("pref_user_active", 0);
        service.withIntent(stop).startCommand(0, 2);
        // The stop action makes the service call stopSelf and remove its notification.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(1234));
        // The stop intent's 0 overwrites the stored 1.
        assertEquals(0, PreferencesHelper.getIntPref(app, "pref_user_active", -1));
        // The five-minute restart carries the start action but no extra: the stored 0 keeps it stopped.
        service.withIntent(new Intent(app, LocationUpdateService.class).setAction("action_start_foreground_service"))
                .startCommand(0, 3);
        assertNull(shadowOf(notifications).getNotification(1234));
        // The stopped service is destroyed, and its location tracking ends with it.
        service.destroy();
        // No GPS request is left registered after destroy.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    private static void fix(double lat, double lon) {
        // Under Robolectric this moves the clock forward without blocking, so 21 minutes puts each
        // fix past the interval.
        SystemClock.sleep(21 * 60_000); // the engine asks for a fix every 20 minutes
        AppFixture.fix(lat, lon);
        AppFixture.idle();
    }
}
