/*
 * Holds the settings for the library's Bluetooth connection: a log switch and a connection type,
 * where type 0 means Bluetooth. startBluetoothPicker opens BTPairedListActivity from a fragment
 * only when the type is 0, so setConnectionType(0) must be called first; otherwise it just logs an
 * error, and the picked address comes back to the fragment under request code 1001.
 */
package com.melrovan.bigaiot;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melrovan.bigaiot.activities.BTPairedListActivity;

public class ConnectionHelper {
    private Context context;

    private boolean logEnabled = true;

    /**
     * Starts at -1, which matches no type, so the picker refuses to open until a type is set.
     */
    private int connectionType = -1;

    /**
     * Set the connection context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void logError(String msg) {
        if (logEnabled)
            Log.e("[BIGAIoT]", msg);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionType() {
        return this.connectionType;
    }


    public void startBluetoothPicker(Fragment fragment) {
        // connection type 0 is bluetooth
        if(this.getConnectionType()== 0) {
            Intent startIntent = new Intent(fragment.getActivity(), BTPairedListActivity.class);
            // request code for the paired device list
            fragment.startActivityForResult(startIntent,1001);
        }
        else{
            logError("This connection is for BLUETOOTH ONLY, please *setCommunicationType* to BLUETOOTH");
        }
    }

}
