package com.melrovan.bigaiot.bluetooth;

/**
 * Callback for the result of a write to the Bluetooth device.
 */
public interface WriteListener {
    /**
     * Called on the writing thread with "sucess" or "failed", spelled as sent.
     */
    public void OnWriteCompleted(String result);
}
