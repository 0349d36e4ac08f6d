/*
 * Opens an RFCOMM connection to the device held in a BTDevice off the UI thread and reports the
 * outcome to a BTTaskListener. doInBackground runs connect, which creates the socket, stores it
 * back into the BTDevice and blocks until it connects. onPostExecute then runs notifyResult on the
 * UI thread, which passes "success" or "failed" to the listener.
 */
package com.melrovan.bigaiot.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.UUID;

public class BTConnectTask extends AsyncTask<Void, Void, Void> {

    /**
     * The well-known Serial Port Profile service UUID, used by serial-over-Bluetooth modules.
     */
    final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BTTaskListener listener;
    Context context;
    BTDevice device;
    /**
     * Stays true unless connect catches an IOException; notifyResult reads it after the background
     * step.
     */
    private boolean succeeded = true;
    boolean connected = false;

    @Override
    protected void onPreExecute() {
        //nothing here
    }

    public BTConnectTask(Context context, BTDevice device, BTTaskListener listener) {
        this.listener = listener;
        this.context = context;
        this.device = device;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return connect(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        notifyResult(aVoid);
    }

    protected Void connect(Void... params) {

        BluetoothDevice btDevice = null;
        try {
            if (!(device.getBluetoothSocket() != null && connected)) {
                btDevice = device.getBluetoothAdapter().getRemoteDevice(device.getAddress());
                // The new socket replaces the old one, which is closed first.
                if (device.getBluetoothSocket() != null)
                    device.getBluetoothSocket().close();
                device.setBluetoothSocket(btDevice.createInsecureRfcommSocketToServiceRecord(sppUuid));
                // Discovery is stopped before connecting, since an active device scan slows the
                // connection down.
                device.getBluetoothAdapter().cancelDiscovery();
                // Blocks until the link is up or throws an IOException.
                device.getBluetoothSocket().connect();
            }
        } catch (IOException ce) {
            succeeded = false;
            // The socket that failed is closed.
            try {
                if (device.getBluetoothSocket() != null)
                    device.getBluetoothSocket().close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
        return null;
    }

    protected void notifyResult(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!succeeded) {
            listener.BTOnTaskCompleted("failed");
        } else {
            connected = true;
            listener.BTOnTaskCompleted("success");
        }
    }

}
