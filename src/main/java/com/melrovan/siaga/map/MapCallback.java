/*
 * Receives MapPresenter's map and location events; each double[] is {latitude, longitude}.
 */
package com.melrovan.siaga.map;

public interface MapCallback {

    void onLocationUpdate(double[] latLng);

    void onCameraChanged(double[] latLng);

    boolean onMapLongClick(double[] latLng);

    void onCameraMoveStarted();

    void onCameraMoveEnded();

    void onStyleLoaded();
}
