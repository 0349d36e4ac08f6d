/*
 * Drives one Mapbox map: it forwards Android lifecycle calls to the MapView, loads a street style,
 * and sets up marker icons, a route line and the location component. Control runs from onResume
 * through requestMap and setupMap to onStyleLoaded, which builds the symbol manager, route source
 * and layer, and starts tracking before telling the MapCallback the style is ready. Markers are
 * Symbols kept by tag, and drawRoute fetches a driving route asynchronously and writes it into the
 * route source. Location fixes flow through locationCallback into lastLocation and the listener.
 * Marker and route calls rely on state that onStyleLoaded creates, so they belong after it has
 * notified the listener.
 */
package com.melrovan.siaga.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps one MapView. Coordinates cross this API as double[]{latitude, longitude}, with index 0
 * going to the LatLng latitude slot. attachMapView must run before onResume or any other lifecycle
 * method, since they use mapView; only onPause, which the location service calls, runs without one.
 */
public class MapPresenter {

    /**
     * The tag becomes "MapPresenter", or the subclass's simple name for an instance of a subclass.
     */
    private DebugLogger logger = new DebugLogger( this );

    private MapView mapView;

    /**
     * Stored by setupMap once getMapAsync delivers it, before any style has loaded; isMapReady and
     * moveCamera test only this field.
     */
    private MapboxMap mapboxMap;
    /**
     * Stays null until the first style load finishes. Non-null means icons, layers and tracking
     * are set up, and onResume uses it to choose between starting a map load and only restarting
     * location updates.
     */
    private Style mapboxStyle;
    /**
     * symbolManager and markers are created in initIcons, so both are null until the style has
     * loaded; addMarker needs both and so must not run earlier.
     */
    private SymbolManager symbolManager;
    /**
     * Maps each caller tag to at most one Symbol; adding with a known tag moves that Symbol
     * instead of creating another.
     */
    private HashMap<String, Symbol> markers;

    /**
     * These bitmaps are kept after being registered with the style so addMarker can compare a
     * caller's bitmap against them with sameAs.
     */
    private Bitmap helperIcon;
    private Bitmap helperDirectionIcon;
    private Bitmap hospitalIcon;
    private Bitmap reporterIcon;
    /**
     * There is one options template per icon, reused for every marker of that kind; addMarker
     * overwrites the position on it before each create.
     */
    private SymbolOptions helperMarkerOptions;
    private SymbolOptions helperDirectionOptions;
    private SymbolOptions hospitalMarkerOptions;
    private SymbolOptions reporterMarkerOptions;
    /**
     * Holds the first route of the most recent non-empty directions response; it is written from
     * the Retrofit callback.
     */
    private DirectionsRoute route;
    /**
     * moveCamera does nothing while this is true; onResume and resumeLocation set it back to
     * false.
     */
    private boolean cameraLocked = false;
    private final List<CarmenFeature> pendingItems;

    private LocationEngineRequest locationRequest;
    /**
     * Starts as the engine chosen in the constructor and is replaced by the location component's
     * engine once enableLocationTracking activates it; onPause stops updates on whichever engine
     * this holds at that time.
     */
    private LocationEngine locationEngine;
    private MapCallback listener;
    /**
     * Null until the first location fix, so resumeLocation's camera move is skipped until one has
     * arrived.
     */
    private double[] lastLocation;

    /**
     * Sets up only the location request and the fallback engine; no map work happens until
     * attachMapView and onResume.
     */
    public MapPresenter( Context ctx, MapCallback listener, long interval, long fastest ) {
        this.listener        = listener;
        this.locationEngine  = LocationEngineProvider.getBestLocationEngine( ctx );
        this.pendingItems    = new ArrayList<>();
        this.locationRequest = new LocationEngineRequest.Builder( interval ).setFastestInterval( fastest ).setPriority( 1 ).build();
    }

    /**
     * The view must be a MapView or the cast throws ClassCastException. onCreate hands it the
     * saved state, which MapView expects before onStart and onResume.
     */
    public void attachMapView( View view, Bundle state ) {
        mapView = ( MapView ) view;
        mapView.setVisibility( View.VISIBLE );
        mapView.onCreate( state );
    }

    /**
     * Creates the Mapbox singleton with an access token; it has to run before the MapView later
     * given to attachMapView is created.
     */
    public static void initMapbox( Context context ) {
        Mapbox.getInstance( context, "YOUR_MAPBOX_ACCESS_TOKEN" );
    }

    /**
     * Runs from the first onStyleLoaded only. It decodes four drawables, scales each to a fixed
     * pixel size and registers them in the style under string ids. It then builds the
     * SymbolManager and one options template per icon from those ids.
     */
    private void initIcons( MapView mapView, MapboxMap mapboxMap, Style mapboxStyle ) {

        logger.log( "initIcons" );

        this.markers = new HashMap<>();
        this.hospitalIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.hospital ), 50, 50, true );
        this.helperDirectionIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.helper_direction ), 75, 75, true );
        this.helperIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.helper_icon ), 50, 50, true );
        this.reporterIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.icons_siaga ), 100, 100, true );

        mapboxStyle.addImage( "helper-icon-id", helperIcon );
        mapboxStyle.addImage( "helper-direction-icon-id", helperDirectionIcon );
        mapboxStyle.addImage( "hospital-icon-id", hospitalIcon );
        mapboxStyle.addImage( "reporter-icon-id", reporterIcon );

        // Symbols made through this manager name their icon by the ids registered just above, so
        // an id changed in one place must be changed in the other.
        this.symbolManager = new SymbolManager( mapView, mapboxMap, mapboxStyle );

        // Overlap is allowed so that markers close together are all drawn rather than some being
        // hidden by collision checks.
        this.symbolManager.setIconAllowOverlap( true );
        this.symbolManager.setTextAllowOverlap( true );

        this.helperMarkerOptions = new SymbolOptions().withIconImage( "helper-icon-id" );
        this.helperDirectionOptions = new SymbolOptions().withIconImage( "helper-direction-icon-id" );
        this.hospitalMarkerOptions = new SymbolOptions().withIconImage( "hospital-icon-id" );
        this.reporterMarkerOptions = new SymbolOptions().withIconImage( "reporter-icon-id" );

        mapboxStyle.addSource( new GeoJsonSource( "icon-source-id", FeatureCollection.fromFeatures( new Feature[]{} ) ) );
        SymbolLayer layer = new SymbolLayer( "icon-layer-id", "icon-source-id" );
        // Each withProperties call sets icon-image again, so the layer keeps only the last value,
        // reporter-icon-id.
        layer.withProperties( PropertyFactory.iconImage( "helper-icon-id" ) ).withProperties( PropertyFactory.iconImage( "helper-direction-icon-id" ) ).withProperties( PropertyFactory.iconImage( "hospital-icon-id" ) ).withProperties( PropertyFactory.iconImage( "reporter-icon-id" ) );

        mapboxStyle.addLayer( layer );
    }

    /**
     * Creates the empty route source that drawRoute later looks up by "route-source-id" and fills.
     */
    private void initRouteSource( Style mapboxStyle ) {
        logger.log( "initRouteSource" );
        mapboxStyle.addSource( new GeoJsonSource( "route-source-id", FeatureCollection.fromFeatures( new Feature[]{} ) ) );
    }

    private void initRouteLayers( Style mapboxStyle ) {

        logger.log( "initRouteLayers" );

        // onStyleLoaded calls initRouteSource before this, so the source this layer reads already
        // exists when the layer is added.
        LineLayer routeLayer = new LineLayer( "route-layer-id", "route-source-id" );

        routeLayer.setProperties( PropertyFactory.lineCap( "round" ), PropertyFactory.lineJoin( "round" ), PropertyFactory.lineWidth( 5f ), PropertyFactory.lineColor( Color.parseColor( "#009688" ) ) );

        mapboxStyle.addLayer( routeLayer );
    }

    /**
     * Asynchronous: setupMap runs later, when the map is ready. Each call asks for its own
     * callback, and a second run that gets through to onStyleLoaded stops at its mapboxStyle
     * check.
     */
    private void requestMap( final Context context ) {
        mapView.getMapAsync( mapboxMap -> setupMap( context, mapboxMap ) );
    }

    /**
     * Wires map events to the listener, turns off rotate and tilt gestures, then loads the streets
     * style asynchronously. Nothing that depends on the style happens here.
     */
    private void setupMap( final Context context, MapboxMap mapboxMap ) {

        this.mapboxMap = mapboxMap;
        this.mapboxMap.addOnMapLongClickListener( latLng -> onMapLongClick( latLng ) );
        // A camera that comes to rest reports its target through onCameraChanged, while
        // onCameraMoveEnded is sent only when a move is cancelled.
        this.mapboxMap.addOnCameraIdleListener( () -> notifyCameraMoved() );
        this.mapboxMap.addOnCameraMoveCancelListener( () -> notifyCameraMoveEnded() );

        // The reason code is dropped, so the listener cannot tell a gesture from a programmatic
        // move.
        this.mapboxMap.addOnCameraMoveStartedListener( reason -> notifyCameraMoveStarted( reason ) );

        this.mapboxMap.getUiSettings().setRotateGesturesEnabled( false );
        this.mapboxMap.getUiSettings().setTiltGesturesEnabled( false );

        this.mapboxMap.setStyle( new Style.Builder().fromUri( "mapbox://styles/mapbox/streets-v11" ), style -> onStyleLoaded( context, style ) );
    }

    /**
     * The listener's boolean goes back to Mapbox as this listener's result, where true marks the
     * long click as handled.
     */
    private boolean onMapLongClick( LatLng point ) {
        return listener.onMapLongClick( new double[]{point.getLatitude(), point.getLongitude()} );
    }

    private void notifyCameraMoved() {
        // When the target is null, no event is sent.
        if ( this.mapboxMap.getCameraPosition().target != null ) {
            listener.onCameraChanged( new double[]{this.mapboxMap.getCameraPosition().target.getLatitude(), this.mapboxMap.getCameraPosition().target.getLongitude()} );
        }
    }

    private void notifyCameraMoveEnded() {
        listener.onCameraMoveEnded();
    }

    private void notifyCameraMoveStarted( int reason ) {
        listener.onCameraMoveStarted();
    }

    private void onStyleLoaded( final Context context, Style mapboxStyle ) {

        // Only the first style delivered is used; a later call returns here without re-running
        // setup or calling listener.onStyleLoaded.
        if ( this.mapboxStyle != null ) {
            logger.log( "init mapboxStyle void" );
            return;
        } else {
            logger.log( "init mapboxStyle succces" );
            this.mapboxStyle = mapboxStyle;
        }

        // The order matters: first the icons and symbol manager, then the route source before the
        // layer that reads it, then tracking, which needs mapboxMap.getStyle() set. The listener
        // is told last so it can add markers or routes at once.
        initIcons( this.mapView, this.mapboxMap, this.mapboxStyle );
        initRouteSource( this.mapboxStyle );
        initRouteLayers( this.mapboxStyle );

        enableLocationTracking( context );

        this.onCreateMap( context );

        listener.onStyleLoaded();
    }

    /**
     * Called once from onStyleLoaded, after all map setup and before the listener is told;
     * overriding it in a subclass adds setup at that point.
     */
    public void onCreateMap( final Context context ) {
    }

    /**
     * Returns true as soon as setupMap has the map, which is before the style loads, so markers
     * and routes may still be unavailable when this is true.
     */
    public boolean isMapReady() {
        return mapboxMap != null;
    }

    /**
     * coordinates[0] is latitude and [1] is longitude, so {10.0, 20.0} animates to LatLng(10.0,
     * 20.0) at zoom 17. Null input, a set cameraLocked or a missing map make this a no-op.
     */
    public void moveCamera( double[] coordinates ) {
        if ( coordinates == null ) {
            return;
        }

        if ( cameraLocked || mapboxMap == null ) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition( new CameraPosition.Builder().target( new LatLng( coordinates[0], coordinates[1] ) ).zoom( 17 ).build() );

        mapboxMap.animateCamera( cameraUpdate );
    }

    public double[] getCameraTarget() {
        if ( mapboxMap != null ) {
            return new double[]{mapboxMap.getCameraPosition().target.getLatitude(), mapboxMap.getCameraPosition().target.getLongitude()};
        }

        // Before the map exists this returns {0, 0}, which is also a valid coordinate, so callers
        // cannot tell it apart from a real target.
        return new double[]{0, 0};
    }

    /**
     * With a known tag, the Symbol is moved and icon is ignored. Otherwise icon must be non-null
     * and is compared by sameAs with the three stored bitmaps, and any other bitmap becomes a
     * reporter marker.
     */
    public Object addMarker( String tag, double[] coordinates, Bitmap icon ) {
        Symbol newSymbol;
        if ( this.markers != null && this.markers.get( tag ) != null ) {
            this.markers.get( tag ).setLatLng( new LatLng( coordinates[0], coordinates[1] ) );
            symbolManager.update( this.markers.get( tag ) );
            newSymbol = this.markers.get( tag );
        } else {

            // sameAs compares dimensions, config and pixels, so only bitmaps matching the scaled
            // ones count. For example, a hospital drawable decoded at its own size instead of 50
            // by 50 falls through to the reporter icon.
            if ( icon.sameAs( helperIcon ) ) {
                helperMarkerOptions.withLatLng( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.create( helperMarkerOptions );
            } else if ( icon.sameAs( helperDirectionIcon ) ) {
                helperDirectionOptions.withLatLng( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.create( helperDirectionOptions );
            } else if ( icon.sameAs( hospitalIcon ) ) {
                hospitalMarkerOptions.withLatLng( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.create( hospitalMarkerOptions );
            } else {
                reporterMarkerOptions.withLatLng( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.create( reporterMarkerOptions );
            }
            // Stored under tag so later calls with that tag move or remove this Symbol; HashMap
            // also accepts a null tag as an ordinary key.
            this.markers.put( tag, newSymbol );

        }

        return newSymbol;
    }

    /**
     * Unknown tags, and calls made before the style loads, leave everything unchanged.
     */
    public void removeMarker( String tag ) {
        if ( this.symbolManager != null && this.markers != null && this.markers.get( tag ) != null ) {
            symbolManager.delete( this.markers.get( tag ) );
            this.markers.remove( tag );
        }
    }

    /**
     * marker must be an object returned earlier by addMarker or updateMarker; any other non-null
     * type throws ClassCastException. With a marker, tag and icon are ignored and markers is left
     * unchanged.
     */
    public Object updateMarker( String tag, double[] coordinates, Bitmap icon, Object marker ) {
        if ( marker != null ) {
            Symbol symbol = ( Symbol ) marker;
            symbol.setLatLng( new LatLng( coordinates[0], coordinates[1] ) );
            symbolManager.update( symbol );

            return symbol;
        }

        // Without a marker, addMarker either moves the Symbol already stored under tag or creates
        // and stores a new one.
        return addMarker( tag, coordinates, icon );
    }

    /**
     * start and destination are {latitude, longitude}. The request runs asynchronously, and only
     * its callback updates route, etaView and the route source.
     */
    public void drawRoute( double[] start, double[] destination, TextView etaView ) {
        // Point takes longitude first, so the indexes swap: start {10.0, 20.0} becomes
        // Point.fromLngLat(20.0, 10.0).
        Point origin = Point.fromLngLat( start[1], start[0] );
        Point dest = Point.fromLngLat( destination[1], destination[0] );

        // The token and base URL come from the JVM system properties siaga.mapbox_token and
        // siaga.directions_url when those are set, and otherwise from the literal token and the
        // Mapbox default API URL.
        MapboxDirections.builder().origin( origin ).destination( dest ).overview( "full" ).profile( "driving" ).accessToken( System.getProperty( "siaga.mapbox_token", "YOUR_MAPBOX_ACCESS_TOKEN" ) ).baseUrl( System.getProperty( "siaga.directions_url", Constants.BASE_API_URL ) ).build().enqueueCall( new Callback<DirectionsResponse>() {
            @Override
            public void onResponse( Call<DirectionsResponse> call, Response<DirectionsResponse> response ) {
                logger.log( call.request().url().toString() );

                // A null body covers error responses, and an empty route list means no route came
                // back; either way nothing is stored, shown or drawn.
                if ( response.body() == null ) {
                    logger.log( "No routes found, make sure you set the right user and access token." );
                    return;
                } else if ( response.body().routes().size() < 1 ) {
                    logger.log( "No routes found" );
                    return;
                }

                // Print some info about the route
                route = response.body().routes().get( 0 );
                logger.log( "distance : " + route.distance() );
                logger.log( "duration : " + route.duration() );

                if ( etaView != null ) {
                    // Retrofit answers on the main thread only where it detects Android; the text is set there.
                    final String eta = String.format( "%s (%s)", route.duration(), route.distance() );
                    // With duration 125.4 and distance 980.0, the text reads "125.4 (980.0)", the
                    // two raw numbers as Double.toString prints them.
                    new Handler( Looper.getMainLooper() ).post( () -> etaView.setText( eta ) );
                }

                // If the style fails the isFullyLoaded() check or the source is missing, the route is logged
                // and shown as text but not drawn.
                if ( mapboxStyle.isFullyLoaded() ) {
                    // This relies on mapboxStyle being set, so drawRoute belongs after
                    // onStyleLoaded has run.
                    GeoJsonSource source = ( GeoJsonSource ) mapboxStyle.getSource( "route-source-id" );
                    if ( source != null ) {
                        logger.log( "onResponse: source != null" );
                        // Replaces the whole source with one line, so only the latest route is
                        // drawn. The precision 6 must match that of the encoded geometry, or every
                        // point is off by a power of ten.
                        source.setGeoJson( FeatureCollection.fromFeature( Feature.fromGeometry( LineString.fromPolyline( route.geometry(), 6 ) ) ) );
                    }
                }
            }

            @Override
            public void onFailure( Call<DirectionsResponse> call, Throwable t ) {
                // On failure, the previous route, text and line stay as they were.
                logger.log( "Error: " + t.getMessage() );
            }
        } );
    }

    public View getMapView() {
        return mapView;
    }

    /**
     * Activates the location component when the map and its style exist, then requests updates and
     * one last-known fix through locationCallback; with no Context nothing happens.
     */
    public void enableLocationTracking( Context context ) {

        if ( context == null ) {
            return;
        }

        logger.log( "setupLocationRequest" );

        if ( this.mapboxMap != null && this.mapboxMap.getStyle() != null ) {
            LocationComponent locationComponent = this.mapboxMap.getLocationComponent();

            // From API 23, the fine-location permission is checked first, and a missing grant
            // returns before activation or any update request. Below that level, the permission is
            // granted at install and activation runs directly.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                if ( ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
                    return;
                }

                locationComponent.activateLocationComponent( context, this.mapboxMap.getStyle() );
            } else {
                locationComponent.activateLocationComponent( context, this.mapboxMap.getStyle() );
            }

            locationComponent.setLocationComponentEnabled( true );
            // CameraMode.NONE keeps the component from moving the camera, so the camera follows
            // location only through moveCamera.
            locationComponent.setCameraMode( CameraMode.NONE );
            locationComponent.setRenderMode( 4 );

            // From here on, the component's engine is the one asked for updates and, in onPause,
            // told to stop.
            this.locationEngine = locationComponent.getLocationEngine();
        }

        if ( this.locationEngine != null ) {
            // onPause hands this same locationCallback to removeLocationUpdates, so that field must
            // remain the one instance.
            if ( ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                // Updates are delivered on the calling thread's Looper.
                this.locationEngine.requestLocationUpdates( this.locationRequest, this.locationCallback, Looper.myLooper() );
                // Asks once for the last known fix, so the listener can get a location before the
                // first periodic update.
                this.locationEngine.getLastLocation( this.locationCallback );
            }
        }
    }

    public void onStart() {
        mapView.onStart();
    }

    /**
     * Clears cameraLocked, then either starts the first map load, which enables tracking once the
     * style is ready, or, if the style is already loaded, restarts the updates that onPause
     * stopped.
     */
    public void onResume( Context context ) {
        mapView.onResume();
        cameraLocked = false;

        if ( mapboxStyle == null ) {
            this.requestMap( context );
        } else {
            this.enableLocationTracking( context );
        }
    }

    /**
     * Both steps check for null, so this can run before attachMapView or without an engine.
     */
    public void onPause() {
        if ( mapView != null ) {
            mapView.onPause();
        }

        if ( locationEngine != null ) {
            locationEngine.removeLocationUpdates( this.locationCallback );
        }
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onSaveState( Bundle outState ) {
        mapView.onSaveInstanceState( outState );
    }

    /**
     * Each fix makes a new {latitude, longitude} array and hands that same array to the listener,
     * so a listener that writes into it also changes where resumeLocation moves the camera.
     */
    private LocationEngineCallback<LocationEngineResult> locationCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess( LocationEngineResult result ) {
            MapPresenter.this.lastLocation = new double[]{result.getLastLocation().getLatitude(), result.getLastLocation().getLongitude()};
            MapPresenter.this.listener.onLocationUpdate( lastLocation );
        }

        @Override
        public void onFailure( Exception exception ) {
        }
    };

    /**
     * moveCamera checks cameraLocked before the last line clears it, so while locked this call
     * does not move the camera but does unlock it for later moves.
     */
    public void resumeLocation( Context context ) {
        moveCamera( lastLocation );
        enableLocationTracking( context );
        cameraLocked = false;
    }
}
