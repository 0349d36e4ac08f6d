/*
 * Reverse-geocodes one GeoPoint off the main thread with Android's Geocoder and hands two address
 * lines to a TaskCallback. doInBackground delegates to geocode. onPostExecute then runs on the UI
 * thread and passes the array through deliverResult to the callback.
 */
package com.melrovan.siaga.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.firebase.firestore.GeoPoint;

import java.io.IOException;
import java.util.List;

public class ReverseGeocodeTask extends AsyncTask<GeoPoint, Void, String[]> {

    private TaskCallback<String[]> callback;
    private final Geocoder geocoder;

    public ReverseGeocodeTask(Context context, TaskCallback<String[]> callback) {
        this.callback = callback;
        geocoder = new Geocoder(context);
    }

    @Override
    protected String[] doInBackground(GeoPoint [] points) {
        return geocode(points);
    }

    /**
     * Only points[0] is looked up, asking for at most one match. If the lookup throws IOException
     * or finds nothing, both slots stay null and that array is still delivered.
     */
    protected String[] geocode(GeoPoint... points) {
        String[] addressLines = new String[2];
        List<Address> addresses = null;
        try {
            addresses = this.geocoder.getFromLocation(points[0].getLatitude(), points[0].getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Line one is thoroughfare, an optional sub-thoroughfare, then sub-admin area, e.g.
            // "Road 12, Area", or "Road, Area" with no sub-thoroughfare. Line two is admin area
            // and country name.
            addressLines[0] = address.getThoroughfare() + (address.getSubThoroughfare() != null ? " " + address.getSubThoroughfare() + ", " : ", ") + address.getSubAdminArea();
            addressLines[1] = String.format("%s, %s", address.getAdminArea(), address.getCountryName());
        }

        return addressLines;
    }

    /**
     * Runs on the UI thread once doInBackground returns.
     */
    @Override
    protected void onPostExecute(String[] result) {
        deliverResult(result);
    }

    protected void deliverResult(String[] result) {
        callback.onTaskComplete(result);
    }
}
