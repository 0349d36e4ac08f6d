/*
 * Gives the device a fixed ANDROID_ID and reads the app's device id twice, checking that two
 * encryptions of the same id differ while matches still pairs them.
 */
package com.melrovan.siaga.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void theAppsDeviceIdIsEncryptedAfreshEachTimeAndStillMatchesItself() {
        // No phone permission: the id is the device's ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String first = DeviceIdHelper.getInstance().getDeviceId();
        String second = DeviceIdHelper.getInstance().getDeviceId();
        assertNotNull(first);
        // Different outputs for the same input show that each call encrypts anew, and matches must
        // still see both as the same id.
        assertNotEquals(first, second);
        assertTrue(DeviceIdHelper.getInstance().matches(first, second));
    }
}
