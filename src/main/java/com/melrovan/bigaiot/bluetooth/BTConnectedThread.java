/*
 * Runs the data link over a connected BluetoothSocket. The thread reads incoming bytes and posts
 * them to a Handler, while write sends bytes from the caller's thread and reports to a
 * WriteListener and to the same Handler. setHandler must be called before start or write, because
 * both return early with only a log line when the handler is null. Handler messages use what 1 for
 * data and what 3 for a write error carrying a "toast" string.
 */
package com.melrovan.bigaiot.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BTConnectedThread extends Thread {

    byte[] buffer;
    WriteListener writeListener;
    Handler handler;

    //objects
    InputStream inputStream;
    OutputStream outputStream;
    BluetoothSocket socket;
    BluetoothSocket pendingSocket = null;

    public BTConnectedThread(BluetoothSocket socket){

        this.socket = socket;
        //get stream objects
        InputStream mmInStream = null;
        OutputStream mmOutStream = null;

        // Get the input and output streams
        try {
            mmInStream = socket.getInputStream();
        } catch (IOException e) {
            logMessage("Error occurred when creating input stream");
        }
        try {
            mmOutStream = socket.getOutputStream();
        } catch (IOException e) {
            logMessage("Error occurred when creating output stream");
        }

        // A stream that failed to open stays null here; the error is only logged.
        this.inputStream = mmInStream;
        this.outputStream = mmOutStream;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void logMessage(String msg){
        Log.e("[BIGAIoT]","[BTConnectedThread] "+msg);
    }

    @Override
    public void run() {
        int bytes; // bytes returned from read()
        if(handler==null){
            logMessage("[0] +++ Handler is NULL, please define if first!");
            return;
        }
        // With a one-byte buffer each read delivers at most one byte, and the same array goes out
        // with every message, so its content changes on the next read.
        buffer = new byte[1];

        // Keep listening to the InputStream while connected
        while (true) {
            try {
                // Read from the InputStream
                bytes = inputStream.read(buffer);
                // Send the obtained bytes to the handler (what 1: read)
                Message readMsg = handler.obtainMessage(1, bytes, -1,buffer);
                readMsg.sendToTarget();
                try {
                    // The 100 ms pause after each message caps reading at about ten bytes a
                    // second.
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                logMessage("Input stream was disconnected");
                // An IOException, such as the socket being closed, is the only way out of the
                // loop.
                break;
            }
        }
    }

    // Sends data to the remote device
    public void write(byte[] buf, WriteListener listener) {

        if(handler==null){
            logMessage("[1] +++ Handler is NULL, please define if first!");
            return;
        }
        writeListener = listener;
        try {
            outputStream.write(buf);
            logMessage("[BTConnectedThread] send message to arduino : " +new String(buf));
            Message readMsg = handler.obtainMessage(1, -1, -1,buffer);
            readMsg.sendToTarget();
            // Success is reported as the exact string "sucess", which differs from the "success"
            // that BTConnectTask sends.
            writeListener.OnWriteCompleted("sucess");
        } catch (IOException e) {
            logMessage("Error occurred when sending data");
            writeListener.OnWriteCompleted("failed");
            // Send a failure message back to the handler (what 3: toast)
            Message writeErrorMsg = handler.obtainMessage(3);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Couldn't send data to the other device");
            writeErrorMsg.setData(bundle);
            handler.sendMessage(writeErrorMsg);
        }
    }

}
