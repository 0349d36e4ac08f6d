/*
 * Android broadcast receiver whose onReceive performs no work, so any broadcast it receives is
 * ignored.
 */
package com.melrovan.siaga.services.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
