/*
 * Tests the link between the main screen and a paired Bluetooth device, with Robolectric standing
 * in for the adapter, device and socket. pairedDevice clears the static link in AppUtils and sets
 * up a single bonded device, and it must run before the app starts. read then polls the socket
 * that AppUtils holds, through reflection, and collects what the app wrote to the device. The
 * tests cover connecting through the picker, reconnecting from the saved address when the screen
 * starts, and closing the socket that a new connection replaces.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.bigaiot.activities.BTPairedListActivity;
import com.melrovan.bigaiot.bluetooth.BTConnectTask;
import com.melrovan.bigaiot.bluetooth.BTDevice;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IotDeviceTest {

    private static final String ADDRESS = "98:D3:31:F5:12:AB";

    @Test
    public void thePickedDeviceConnectsGetsItsStartCommandsAndAHeartbeat() throws Exception {
        pairedDevice();
        OnDuty.signIn("HELPER");
        MainActivity main = OnDuty.start();

        main.findViewById(com.melrovan.siaga.R.id.btn_iot).performClick();
        // The IoT button starts the picker for a result, so the test builds the picker from that
        // same intent and later passes its result back to the main screen by hand.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(BTPairedListActivity.class.getName(), pick.getComponent().getClassName());
        BTPairedListActivity picker = Robolectric.buildActivity(BTPairedListActivity.class, pick).setup().get();
        ListView list = picker.findViewById(com.melrovan.bigaiot.R.id.device_list);
        // populateItems creates the rows of the ListView, and row 0 is the only bonded device.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The start commands arrive before the success toast is checked. Any extra bytes stay
        // unread and become the input for the heartbeat check below.
        assertEquals("14", read(2));
        assertEquals("IOT Devices was connected successfully", ShadowToast.getTextOfLatestToast());
        // The connected address is saved in the activity's own preferences, and the next start
        // reconnects from it.
        assertEquals(ADDRESS, main.getPreferences(Context.MODE_PRIVATE).getString("last_connected_bt_device", ""));
        assertEquals("0", read(1)); // the timer's heartbeat, within its 10 s period
    }

    @Test
    public void theSavedDeviceIsConnectedAgainWhenTheScreenStarts() throws Exception {
        pairedDevice();
        OnDuty.signIn("HELPER");
        // MainActivity's own preferences (Activity.getPreferences), as the previous run left them
        RuntimeEnvironment.getApplication().getSharedPreferences("activity.main.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("last_connected_bt_device", ADDRESS).commit();
        // Activity.getPreferences names its file after the activity's class name relative to the
        // package. That is why the file seeded above is called activity.main.MainActivity and not
        // the full class name.
        MainActivity main = OnDuty.start();

        assertEquals("14", read(2));
        OnDuty.screen.pause().stop(); // the helper switches to another app and back
        OnDuty.screen.start().resume();
        TextView icon = (TextView) ((ViewGroup) main.findViewById(com.melrovan.siaga.R.id.btn_iot)).getChildAt(0);
        // After the resume, the icon text turns green again without waiting for the next timer
        // period.
        assertTrue(AppFixture.until(() -> icon.getCurrentTextColor() == Color.GREEN)); // checked again at once
    }

    @Test
    public void aNewConnectionClosesTheSocketThatItReplaces() throws Exception {
        pairedDevice();
        // The old socket is connected on purpose, so that the final isConnected check shows that
        // the task closed it.
        BluetoothSocket old = Shadow.newInstanceOf(BluetoothSocket.class);
        old.connect();
        List<String> results = new ArrayList<>();
        BTDevice device = new BTDevice(ADDRESS, BluetoothAdapter.getDefaultAdapter(), old, null);
        // The task reports its outcome through the callback. results::add collects that outcome
        // for the polling below.
        new BTConnectTask(RuntimeEnvironment.getApplication(), device, results::add).execute();

        // The wait polls for the outcome, which finishes off the test thread.
        AppFixture.until(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        assertFalse(old.isConnected());
    }

    /** The socket of the app's device link (AppUtils keeps it to itself). */
    private static BluetoothSocket linked() throws ReflectiveOperationException {
        Field field = AppUtils.class.getDeclaredField("bluetoothSocket");
        field.setAccessible(true);
        // The field is static, so it is read with a null receiver.
        return (BluetoothSocket) field.get(null);
    }

    /** A paired device with Bluetooth on; no link is left from an earlier test. */
    private static BluetoothDevice pairedDevice() {
        // AppUtils keeps the link in static fields, and these persist across tests in the same
        // JVM. Clearing them keeps one test's socket or thread from answering for the next test.
        AppUtils.setBluetoothSocket(null);
        AppUtils.setConnectedThread(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("HC-05");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Exactly one bonded device, so the picker's first row is always this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** Waits (up to 12 s) for the next n characters that the app writes to the device's socket. */
    private static String read(int n) throws Exception {
        StringBuilder out = new StringBuilder();
        // The loop polls every 5 ms until n characters have arrived or 12 s have passed. On
        // timeout it returns whatever it collected so far, which makes the assertion fail with the
        // partial text.
        for (long end = System.currentTimeMillis() + 12000; out.length() < n && System.currentTimeMillis() < end;
                Thread.sleep(5)) {
            AppFixture.idle();
            BluetoothSocket socket = linked();
            // The socket is looked up again on every pass, because the app may create or replace
            // it while the loop is waiting.
            InputStream sink = socket == null ? null : ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
            while (sink != null && sink.available() > 0 && out.length() < n) {
                out.append((char) sink.read());
            }
        }
        // The sink is consumed as it is read, so the next call picks up only the characters
        // written after these.
        return out.toString();
    }
}
