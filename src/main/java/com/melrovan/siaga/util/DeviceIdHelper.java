/*
 * Produces a device identifier and passes it through HashUtil with a salt before handing it out.
 * matches makes the reverse call on two stored values and compares the results. The helper is a
 * static singleton: init must run with a Context before getInstance returns anything but null.
 */
package com.melrovan.siaga.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.melrovan.crypto.HashUtil;

public class DeviceIdHelper {
    private static DeviceIdHelper instance;
    private final Context context;
    private final String salt = "";

    private DeviceIdHelper(Context context){
        this.context = context;
    }

    public static void init(Context context){
        instance = new DeviceIdHelper(context);
    }

    public static DeviceIdHelper getInstance(){
        return instance;
    }

    public String getDeviceId(){
        AppUtils.log("getDeviceIMEI() : "+readDeviceId());
        return HashUtil.getInstance().encrypt(salt,readDeviceId());
    }

    /**
     * Tries the telephony IMEI first. On API 26 and later this happens only when READ_PHONE_STATE
     * is granted; older versions go through getDeviceId. If that yields null or an empty string,
     * it falls back to Settings.Secure.ANDROID_ID.
     */
    private String readDeviceId() {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getImei();
                }
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
        }


        if (deviceId==null || deviceId.length()==0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    /**
     * Returns true when both values decrypt to equal strings.
     */
    public boolean matches(String encryptedDevice1, String encryptedDevice2) {
        String device1 = HashUtil.getInstance().decrypt(salt,encryptedDevice1);
        String device2 = HashUtil.getInstance().decrypt(salt,encryptedDevice2);
        if(device1.equals(device2))
            return true;
        else
            return false;
    }
}
