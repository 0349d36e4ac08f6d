/*
 * Scans each incoming SMS for a body containing "SIGAPP by SIAGA" and passes characters 7 through
 * 12 of that body, six characters, to the app as a local "otp" broadcast under "read_sms_message".
 */
package com.melrovan.siaga.services.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null){
            try {
            // A missing "pdus" entry throws inside this try and is swallowed, ending the scan; the
            // inner catch keeps one bad message body from stopping the rest.
            Object[] pdus = (Object[]) data.get("pdus");
            for(int i=0;i<pdus.length;i++){

                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    smsMessage.getDisplayOriginatingAddress();
                    String message = smsMessage.getDisplayMessageBody();

                    try {
                        if (message.contains("SIGAPP by SIAGA")) {
                            Intent otpIntent = new Intent("otp");
                            otpIntent.putExtra("read_sms_message", message.substring(7, 13));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                        }
                    } catch (Exception ignored){}

                }
            } catch (Exception ignored){}


        }

    }
}
