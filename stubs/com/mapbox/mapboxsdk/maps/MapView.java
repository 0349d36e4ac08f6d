// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.MapView).
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * The map view. It draws nothing; it takes the activity lifecycle calls, keeps the camera across
 * onSaveInstanceState/onCreate, and hands its MapboxMap to getMapAsync callbacks on the main
 * looper. A long press on the view is a long click on the map at the camera target.
 */
public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This stub always starts at latitude 0, longitude 0, zoom 0 unless onCreate restores a saved
     * camera; the SDK can also take the initial camera from the view's XML attributes.
     */
    private CameraPosition initialCamera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private MapboxMap mapboxMap;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return mapboxMap != null && mapboxMap.onLongClick();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            initialCamera = new CameraPosition.Builder().target(new LatLng(camera[0], camera[1])).zoom(camera[2]).build();
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    if (mapboxMap == null) {
                        mapboxMap = new MapboxMap(initialCamera);
                    }
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    public void onStart() {
        if (mapboxMap != null) {
            mapboxMap.onStart();
        }
    }

    /** Nothing is rendered, so resuming and pausing have nothing to start or halt. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        if (mapboxMap != null) {
            mapboxMap.onStop();
        }
    }

    /** No tile or glyph caches to trim. */
    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        if (mapboxMap != null) {
            mapboxMap.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap != null ? mapboxMap.getCameraPosition() : initialCamera;
        outState.putDoubleArray(STATE_CAMERA,
            new double[]{camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom});
    }
}
