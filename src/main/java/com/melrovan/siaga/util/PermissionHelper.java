/*
 * Checks and requests Android runtime permissions in groups: audio, storage with camera, location,
 * network with phone calls, contacts, phone state and wake lock. Each check method clears its
 * group's static list, adds every permission in the group not yet granted, and returns true only
 * when the list ends empty. Each request method runs the matching check. If anything is missing,
 * it asks for just the missing permissions from that list and returns false. The answer arrives
 * later in the caller's onRequestPermissionsResult under the group's request code.
 */
package com.melrovan.siaga.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static Logger logger = new Logger("PermissionHelper");

    /**
     * Scratch lists, one per group, are rewritten on each check and read right after by the
     * matching request. A check of the same group between those two steps would change what gets
     * requested.
     */
    private static List<String> storagePermissions = new ArrayList<>();
    private static List<String> audioPermissions = new ArrayList<>();
    private static List<String> locationPermissions = new ArrayList<>();
    private static List<String> networkPermissions = new ArrayList<>();
    private static List<String> contactPermissions = new ArrayList<>();
    private static List<String> phoneStatePermissions = new ArrayList<>();
    private static List<String> wakeLockPermissions = new ArrayList<>();

    /**
     * Uses the fragment's host activity, so the fragment must be attached when called.
     */
    public static boolean checkAudioPermission(Fragment fragment) {
        return checkAudioPermission(fragment.getActivity());
    }

    public static boolean checkAudioPermission(Activity activity) {
        audioPermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            audioPermissions.add(Manifest.permission.RECORD_AUDIO);
        }

        return audioPermissions.isEmpty();
    }

    public static boolean checkStoragePermission(Fragment fragment) {
        return checkStoragePermission(fragment.getActivity());
    }

    /**
     * Example: with READ_EXTERNAL_STORAGE granted but WRITE_EXTERNAL_STORAGE and CAMERA denied,
     * the list becomes those two and the method returns false.
     */
    public static boolean checkStoragePermission(Activity activity) {
        storagePermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            storagePermissions.add(Manifest.permission.CAMERA);
        }

        return storagePermissions.isEmpty();
    }

    public static boolean checkLocationPermission(Fragment fragment) {
        return checkLocationPermission(fragment.getActivity());
    }

    /**
     * Fine and coarse location are checked separately, so a device that granted only coarse
     * location still returns false.
     */
    public static boolean checkLocationPermission(Activity activity) {
        locationPermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        return locationPermissions.isEmpty();
    }

    /**
     * Groups INTERNET, ACCESS_NETWORK_STATE and CALL_PHONE; all three must be granted for true.
     */
    public static boolean checkNetworkPermission(Activity activity) {
        networkPermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            networkPermissions.add(Manifest.permission.INTERNET);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            networkPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            networkPermissions.add(Manifest.permission.CALL_PHONE);
        }

        return networkPermissions.isEmpty();
    }


    public static boolean checkContactPermission(Activity activity) {

        contactPermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            contactPermissions.add(Manifest.permission.READ_CONTACTS);
        }

        return contactPermissions.isEmpty();
    }

    public static boolean checkPhoneStatePermission(Activity activity) {
        phoneStatePermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phoneStatePermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        return phoneStatePermissions.isEmpty();
    }

    /**
     * In single-permission groups like this one, false means exactly that this one permission is
     * denied.
     */
    public static boolean checkWakeLockPermission(Activity activity) {
        wakeLockPermissions.clear();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            wakeLockPermissions.add(Manifest.permission.WAKE_LOCK);
        }

        return wakeLockPermissions.isEmpty();
    }

    /**
     * Requests through the fragment, so the result goes to the fragment's
     * onRequestPermissionsResult with code 107.
     */
    public static boolean requestAudioPermission(Fragment fragment) {
        if (!checkAudioPermission(fragment.getActivity())) {
            // toArray sizes the array to the list, so only the permissions found missing are sent.
            fragment.requestPermissions(audioPermissions.toArray(new String[audioPermissions.size()]), 107);
            return false;
        } else {
            logger.logEvent("Request permission audio : all granted");
            return true;
        }
    }

    /**
     * Uses code 103. Continuing the storage example, only WRITE_EXTERNAL_STORAGE and CAMERA are
     * sent in the request.
     */
    public static boolean requestStoragePermission(Fragment fragment) {
        if (!checkStoragePermission(fragment.getActivity())) {
            fragment.requestPermissions(storagePermissions.toArray(new String[storagePermissions.size()]), 103);
            return false;
        } else {
            logger.logEvent("Request permission camera : all granted");
            return true;
        }
    }

    /**
     * Requests from the activity with code 100, so results reach the activity rather than any
     * fragment.
     */
    public static boolean requestNetworkPermission(Activity activity) {
        if (!checkNetworkPermission(activity)) {
            ActivityCompat.requestPermissions(
                    activity,
                    networkPermissions.toArray(new String[networkPermissions.size()]),
                    100);
            return false;
        } else {
            logger.logEvent("Request permission connectivity : all granted");
            return true;
        }
    }

    /**
     * Uses code 102, the same as the fragment overload, so the code alone does not tell which
     * overload asked.
     */
    public static boolean requestLocationPermission(Activity activity) {
        if (!checkLocationPermission(activity)) {
            ActivityCompat.requestPermissions(
                    activity,
                    locationPermissions.toArray(new String[locationPermissions.size()]),
                    102);
            return false;
        } else {
            logger.logEvent("Request permission location : all granted");
            return true;
        }
    }

    /**
     * Fragment overload; results go to the fragment under code 102.
     */
    public static boolean requestLocationPermission(Fragment fragment) {
        if (!checkLocationPermission(fragment.getActivity())) {
            fragment.requestPermissions(
                    locationPermissions.toArray(new String[locationPermissions.size()]),
                    102);
            return false;
        } else {
            logger.logEvent("Request permission location : all granted");
            return true;
        }
    }

    /**
     * The request code comes from the caller, unlike the other request methods, which use fixed
     * codes.
     */
    public static boolean requestContactPermission(Activity activity, int requestCode) {
        if (!checkContactPermission(activity)) {
            ActivityCompat.requestPermissions(
                    activity,
                    contactPermissions.toArray(new String[contactPermissions.size()]),
                    requestCode);
            return false;
        } else {
            logger.logEvent("Request permission read contact : all granted");
            return true;
        }
    }

    /**
     * Uses code 105 for READ_PHONE_STATE, which DeviceIdHelper needs before it reads the IMEI on
     * API 26 and later.
     */
    public static boolean requestPhoneStatePermission(Activity activity) {
        if (!checkPhoneStatePermission(activity)) {
            ActivityCompat.requestPermissions(
                    activity,
                    phoneStatePermissions.toArray(new String[phoneStatePermissions.size()]),
                    105);
            return false;
        } else {
            logger.logEvent("Request permission read phone state : all granted");
            return true;
        }
    }

    /**
     * Uses code 106 and returns true without prompting when WAKE_LOCK is already granted.
     */
    public static boolean requestWakeLockPermission(Activity activity) {
        if (!checkWakeLockPermission(activity)) {
            ActivityCompat.requestPermissions(
                    activity,
                    wakeLockPermissions.toArray(new String[wakeLockPermissions.size()]),
                    106);
            return false;
        } else {
            logger.logEvent("Request permission read phone state : all granted");
            return true;
        }
    }
}
