/*
 * Drives BTPairedListActivity with Robolectric's Bluetooth shadows. Each test sets the adapter's
 * bonded devices, opens the activity through openList, clicks a row and reads the result the
 * activity set. A row's text joins name and address, and only a real device row finishes with an
 * address.
 */
package com.melrovan.bigaiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.melrovan.bigaiot.activities.BTPairedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** A library module's test: it runs in a plain Application, as the library does outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BTPairedListActivityTest {

    private ListView openList() {
        BTPairedListActivity activity = Robolectric.buildActivity(BTPairedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.device_list);
        // The ListView builds no row views until it is laid out; populateItems creates them so
        // that performItemClick has a row to click.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void listsPairedDevicesAndReturnsThePickedAddress() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("98:D3:31:F5:12:AB");
        shadowOf(device).setName("HC-05");
        // Without this call the shadow adapter reports no bonded devices, the case the second test
        // relies on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        ListView list = openList();
        BTPairedListActivity activity = (BTPairedListActivity) list.getContext();

        assertEquals("HC-05-98:D3:31:F5:12:AB", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Only the address, without the name, comes back under the "result" extra.
        assertEquals("98:D3:31:F5:12:AB", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void showsTheNoPairedDeviceRowWhenNothingIsBonded() {
        ListView list = openList();
        assertEquals(1, list.getCount());
        assertEquals("There's no paired device", list.getItemAtPosition(0));

        shadowOf(list).performItemClick(0);
        BTPairedListActivity activity = (BTPairedListActivity) list.getContext();
        // Clicking the placeholder row sets no result and doesn't finish the activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }
}
