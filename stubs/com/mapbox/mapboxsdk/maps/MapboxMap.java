// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.MapboxMap).
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: camera position, camera and long-click listeners, the style and the
 * location component. Camera changes are applied at once and reported to the listeners in the
 * order started, move, idle; a style is loaded on the next main-looper turn.
 */
public final class MapboxMap {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private Style style;
    private LocationComponent locationComponent;
    private boolean destroyed;

    MapboxMap(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
        for (OnCameraMoveStartedListener listener : new ArrayList<>(moveStartedListeners)) {
            listener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
            listener.onCameraIdle();
        }
    }

    /**
     * The camera jumps here with no animation, so the move-started and idle listeners fire before
     * this returns; the SDK animates the move and reports idle only when the animation ends.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    /** Camera moves finish at once in this stand-in, so none is ever cancelled. */
    public void addOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Replaces the current style; the callback gets the new one once it has loaded.
     */
    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        if (style != null) {
            style.setFullyLoaded(false);
        }
        // The builder's URI is never fetched, so loading always completes on the next main-looper
        // turn unless the map is destroyed or another setStyle comes first.
        final Style loading = builder.build();
        style = loading;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && style == loading) {
                    loading.setFullyLoaded(true);
                    if (callback != null) {
                        callback.onStyleLoaded(loading);
                    }
                }
            }
        });
    }

    /**
     * Returns the style, or null while it is loading.
     */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent(this);
        }
        return locationComponent;
    }

    /** Long press on the map view: reported at the camera target, the point under the view centre. */
    boolean onLongClick() {
        boolean handled = false;
        for (OnMapLongClickListener listener : new ArrayList<>(longClickListeners)) {
            handled |= listener.onMapLongClick(cameraPosition.target);
        }
        return handled;
    }

    void onStart() {
        if (locationComponent != null) {
            locationComponent.onStart();
        }
    }

    void onStop() {
        if (locationComponent != null) {
            locationComponent.onStop();
        }
    }

    void onDestroy() {
        destroyed = true;
        if (style != null) {
            style.setFullyLoaded(false);
        }
        if (locationComponent != null) {
            locationComponent.onDestroy();
        }
    }

    /** Called on a long press on the map. */
    public interface OnMapLongClickListener {

        boolean onMapLongClick(LatLng point);
    }

    /** Called when the camera starts moving. */
    public interface OnCameraMoveStartedListener {

        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Called when a camera move is cancelled. */
    public interface OnCameraMoveCanceledListener {

        void onCameraMoveCanceled();
    }

    /** Called when the camera has stopped moving. */
    public interface OnCameraIdleListener {

        void onCameraIdle();
    }
}
