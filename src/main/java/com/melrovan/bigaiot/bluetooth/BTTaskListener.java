/*
 * Callback through which BTConnectTask reports "success" or "failed" when it finishes.
 */
package com.melrovan.bigaiot.bluetooth;

public interface BTTaskListener {
    public void BTOnTaskCompleted(String result);
}
