/*
 * Carries the state of one remote Bluetooth device that the connection classes share: its address,
 * the local adapter and the current socket. BTConnectTask reads the address and adapter and
 * replaces the socket through setBluetoothSocket. The connected thread is set only through the
 * constructor.
 */
package com.melrovan.bigaiot.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

public class BTDevice {
    String address;
    BluetoothAdapter bluetoothAdapter;
    BluetoothSocket bluetoothSocket;
    BTConnectedThread connectedThread;

    public BTDevice(String address, BluetoothAdapter bluetoothAdapter,BluetoothSocket bluetoothSocket, BTConnectedThread connectedThread) {
        this.address = address;
        this.bluetoothAdapter = bluetoothAdapter;
        this.bluetoothSocket = bluetoothSocket;
        this.connectedThread = connectedThread;
    }

    public String getAddress() {
        return this.address;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return this.bluetoothAdapter;
    }

    public void setBluetoothSocket(BluetoothSocket socket){
        this.bluetoothSocket = socket;
    }

    public BluetoothSocket getBluetoothSocket() {
        return this.bluetoothSocket;
    }





    @Override
    public String toString() {
        // Calls toString on the adapter and on the socket, so both must be non-null.
        return "BTDevices=[address: " + address + ", bluetoothAdapter: " +
                bluetoothAdapter.toString() +", bluetoothSocket: " +
                bluetoothSocket.toString() +"]";
    }
}
