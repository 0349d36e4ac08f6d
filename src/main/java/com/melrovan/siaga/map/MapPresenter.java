package com.melrovan.siaga.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mapbox.a.a.a.a.al;
import com.mapbox.a.a.a.a.am;
import com.mapbox.android.a.a.c_2;
import com.mapbox.android.a.a.f;
import com.mapbox.android.a.a.h;
import com.mapbox.android.a.a.i;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.d.p;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.a.j;
import com.mapbox.mapboxsdk.plugins.a.m;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps one MapView. Coordinates cross this API as double[]{latitude, longitude}, with index 0
 * going to the LatLng latitude slot. attachMapView must run before onResume or any other lifecycle
 * method, since they all use mapView.
 */
public class MapPresenter {

    private DebugLogger logger = new DebugLogger( this );

    private MapView mapView;

    private MapboxMap mapboxMap;
    /**
     * Non-null means the one-time style setup has run; onResume uses this to choose between
     * requesting the map and re-enabling tracking.
     */
    private Style mapboxStyle;
    private com.mapbox.mapboxsdk.plugins.a.l symbolManager;
    private HashMap<String, j> markers;

    private Bitmap helperIcon;
    private Bitmap helperDirectionIcon;
    private Bitmap hospitalIcon;
    private Bitmap reporterIcon;
    private m helperMarkerOptions;
    private m helperDirectionOptions;
    private m hospitalMarkerOptions;
    private m reporterMarkerOptions;
    private am route;
    private boolean cameraLocked = false;
    private final List<com.mapbox.a.c.a.a.i> pendingItems;

    private h locationRequest;
    private c_2 locationEngine;
    private MapCallback listener;
    /**
     * Stays null until the first location result, so resumeLocation leaves the camera alone before
     * a fix.
     */
    private double[] lastLocation;

    public MapPresenter( Context ctx, MapCallback listener, long interval, long fastest ) {
        this.listener        = listener;
        this.locationEngine  = f.a( ctx );
        this.pendingItems    = new ArrayList<>();
        this.locationRequest = new h.a_2( interval ).b( fastest ).a( 1 ).a();
    }

    public void attachMapView( View view, Bundle state ) {
        // The view must be a MapView, or this cast throws ClassCastException.
        mapView = ( MapView ) view;
        mapView.setVisibility( View.VISIBLE );
        mapView.a( state );
    }

    public static void initMapbox( Context context ) {
        Mapbox.a( context, "YOUR_MAPBOX_ACCESS_TOKEN" );
    }

    private void initIcons( MapView mapView, MapboxMap mapboxMap, Style mapboxStyle ) {

        logger.log( "initIcons" );

        this.markers = new HashMap<>();
        // Sizes in pixels: hospital and helper 50x50, helper direction 75x75, reporter 100x100.
        // These bitmaps are also the identities addMarker matches with sameAs.
        this.hospitalIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.hospital ), 50, 50, true );
        this.helperDirectionIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.helper_direction ), 75, 75, true );
        this.helperIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.helper_icon ), 50, 50, true );
        this.reporterIcon = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( mapView.getResources(), DrawableRes.Drawables.icons_siaga ), 100, 100, true );

        // These four key strings tie the images to the marker options and the layer below;
        // renaming one means renaming it in every place.
        mapboxStyle.a( "helper-icon-id", helperIcon );
        mapboxStyle.a( "helper-direction-icon-id", helperDirectionIcon );
        mapboxStyle.a( "hospital-icon-id", hospitalIcon );
        mapboxStyle.a( "reporter-icon-id", reporterIcon );

        this.symbolManager = new com.mapbox.mapboxsdk.plugins.a.l( mapView, mapboxMap, mapboxStyle );

        this.symbolManager.a( true );
        this.symbolManager.b( true );

        this.helperMarkerOptions = new m().a( "helper-icon-id" );
        this.helperDirectionOptions = new m().a( "helper-direction-icon-id" );
        this.hospitalMarkerOptions = new m().a( "hospital-icon-id" );
        this.reporterMarkerOptions = new m().a( "reporter-icon-id" );

        mapboxStyle.a( new GeoJsonSource( "icon-source-id", FeatureCollection.fromFeatures( new Feature[]{} ) ) );
        SymbolLayer layer = new SymbolLayer( "icon-layer-id", "icon-source-id" );
        layer.a( PropertyFactory.g( "helper-icon-id" ) ).a( PropertyFactory.g( "helper-direction-icon-id" ) ).a( PropertyFactory.g( "hospital-icon-id" ) ).a( PropertyFactory.g( "reporter-icon-id" ) );

        mapboxStyle.a( layer );
    }

    private void initRouteSource( Style mapboxStyle ) {
        logger.log( "initRouteSource" );
        // Starts with no features; drawRoute later looks it up by "route-source-id" and replaces
        // its contents with the route line.
        mapboxStyle.a( new GeoJsonSource( "route-source-id", FeatureCollection.fromFeatures( new Feature[]{} ) ) );
    }

    private void initRouteLayers( Style mapboxStyle ) {

        logger.log( "initRouteLayers" );

        // Draws from "route-source-id"; onStyleLoaded adds that source before this layer.
        LineLayer routeLayer = new LineLayer( "route-layer-id", "route-source-id" );

        routeLayer.b( PropertyFactory.c( "round" ), PropertyFactory.d( "round" ), PropertyFactory.a( 5f ), PropertyFactory.a( Color.parseColor( "#009688" ) ) );

        mapboxStyle.a( routeLayer );
    }

    private void requestMap( final Context context ) {
        // onResume calls this on every resume until the style has loaded, so setupMap can run more
        // than once.
        mapView.a( ( OnMapReadyCallback ) mapboxMap -> setupMap( context, mapboxMap ) );
    }

    private void setupMap( final Context context, MapboxMap mapboxMap ) {

        this.mapboxMap = mapboxMap;
        this.mapboxMap.a( ( MapboxMap.n ) latLng -> onMapLongClick( latLng ) );
        this.mapboxMap.a( ( MapboxMap.c_2 ) () -> notifyCameraMoved() );
        this.mapboxMap.a( ( MapboxMap.d_2 ) () -> notifyCameraIdle() );

        this.mapboxMap.a( ( MapboxMap.f ) mode -> notifyTrackingChanged( mode ) );

        this.mapboxMap.m().e( false );
        this.mapboxMap.m().f( false );

        this.mapboxMap.a( new Style.Builder().a( "mapbox://styles/mapbox/streets-v11" ), style -> onStyleLoaded( context, style ) );
    }

    private boolean onMapLongClick( LatLng point ) {
        return listener.onMapLongClick( new double[]{point.a(), point.b()} );
    }

    private void notifyCameraMoved() {
        if ( this.mapboxMap.p().target != null ) {
            listener.onCameraChanged( new double[]{this.mapboxMap.p().target.a(), this.mapboxMap.p().target.b()} );
        }
    }

    private void notifyCameraIdle() {
        listener.onCameraMoveStarted();
    }

    private void notifyTrackingChanged( int mode ) {
        listener.onCameraMoveEnded();
    }

    private void onStyleLoaded( final Context context, Style mapboxStyle ) {

        // Only the first loaded style is set up. A later load, such as one after requestMap ran
        // again, returns here so images, sources and layers are not added twice.
        if ( this.mapboxStyle != null ) {
            logger.log( "init mapboxStyle void" );
            return;
        } else {
            logger.log( "init mapboxStyle succces" );
            this.mapboxStyle = mapboxStyle;
        }

        // Images, sources and layers exist before tracking starts and before onCreateMap and the
        // listener learn that the style is ready.
        initIcons( this.mapView, this.mapboxMap, this.mapboxStyle );
        initRouteSource( this.mapboxStyle );
        initRouteLayers( this.mapboxStyle );

        enableLocationTracking( context );

        this.onCreateMap( context );

        listener.onStyleLoaded();
    }

    public void onCreateMap( final Context context ) {
    }

    public boolean isMapReady() {
        return mapboxMap != null;
    }

    public void moveCamera( double[] coordinates ) {
        // Null comes from resumeLocation before the first location result.
        if ( coordinates == null ) {
            return;
        }

        if ( cameraLocked || mapboxMap == null ) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.a( new CameraPosition.Builder().a( new LatLng( coordinates[0], coordinates[1] ) ).b( 17 ).a() );

        mapboxMap.b( cameraUpdate );
    }

    /**
     * Before the map is ready this returns {0, 0}, which a caller cannot tell apart from a real
     * target at latitude 0, longitude 0.
     */
    public double[] getCameraTarget() {
        if ( mapboxMap != null ) {
            return new double[]{mapboxMap.p().target.a(), mapboxMap.p().target.b()};
        }

        return new double[]{0, 0};
    }

    /**
     * Expects initIcons to have run. An existing tag is only moved to the new coordinates, and the
     * icon argument is ignored. A new tag picks the options whose bitmap is sameAs the icon,
     * comparing size, config and pixels; anything unmatched gets the reporter options.
     */
    public Object addMarker( String tag, double[] coordinates, Bitmap icon ) {
        j newSymbol;
        if ( this.markers != null && this.markers.get( tag ) != null ) {
            this.markers.get( tag ).a( new LatLng( coordinates[0], coordinates[1] ) );
            symbolManager.b( this.markers.get( tag ) );
            newSymbol = this.markers.get( tag );
        } else {

            if ( icon.sameAs( helperIcon ) ) {
                // The options objects are shared and keep the last position set, so each branch
                // sets it before creating the symbol.
                helperMarkerOptions.a( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.a( helperMarkerOptions );
            } else if ( icon.sameAs( helperDirectionIcon ) ) {
                helperDirectionOptions.a( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.a( helperDirectionOptions );
            } else if ( icon.sameAs( hospitalIcon ) ) {
                hospitalMarkerOptions.a( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.a( hospitalMarkerOptions );
            } else {
                reporterMarkerOptions.a( new LatLng( coordinates[0], coordinates[1] ) );
                newSymbol = symbolManager.a( reporterMarkerOptions );
            }
            this.markers.put( tag, newSymbol );

        }

        return newSymbol;
    }

    public void removeMarker( String tag ) {
        if ( this.symbolManager != null && this.markers != null && this.markers.get( tag ) != null ) {
            symbolManager.a( this.markers.get( tag ) );
            this.markers.remove( tag );
        }
    }

    /**
     * driver must be an object returned earlier by addMarker or updateMarker; any other non-null
     * type throws ClassCastException. With a driver, tag and icon are ignored and markers is left
     * unchanged.
     */
    public Object updateMarker( String tag, double[] coordinates, Bitmap icon, Object driver ) {
        if ( driver != null ) {
            j symbol = ( j ) driver;
            symbol.a( new LatLng( coordinates[0], coordinates[1] ) );
            symbolManager.b( symbol );

            return symbol;
        }

        return addMarker( tag, coordinates, icon );
    }

    /**
     * The response arrives later in the callback below. Only the first route is used, and the
     * route field is overwritten by each response.
     */
    public void drawRoute( double[] start, double[] destination, TextView uiCallback ) {
        // Point.fromLngLat takes longitude first, so the indices are swapped: {10.0, 20.0} becomes
        // fromLngLat(20.0, 10.0).
        Point origin = Point.fromLngLat( start[1], start[0] );
        Point dest = Point.fromLngLat( destination[1], destination[0] );

        com.mapbox.a.a.a.f.E().a( origin ).b( dest ).f( "full" ).b( "driving" ).d( "YOUR_MAPBOX_ACCESS_TOKEN" ).b().a( new d.d_2<al>() {
            @Override
            public void a( d.b_2<al> call, d.l<al> ApiResponse ) {
                logger.log( call.e().a().toString() );

                // A null body or an empty route list leaves the drawn line and the text unchanged.
                if ( ApiResponse.f() == null ) {
                    logger.log( "No routes found, make sure you set the right user and access token." );
                    return;
                } else if ( ApiResponse.f().d().size() < 1 ) {
                    logger.log( "No routes found" );
                    return;
                }

                // Print some info about the route
                route = ApiResponse.f().d().get( 0 );
                logger.log( "distance : " + route.b() );
                logger.log( "duration : " + route.c() );

                if ( uiCallback != null ) {
                    uiCallback.setText( String.format( "%s (%s)", route.c(), route.b() ) );
                }

                // If the style fails the d() check or the source is missing, the route is logged
                // and shown as text but not drawn.
                if ( mapboxStyle.d() ) {
                    GeoJsonSource source = ( GeoJsonSource ) mapboxStyle.a( "route-source-id" );
                    if ( source != null ) {
                        logger.log( "onResponse: source != null" );
                        // Decoded at precision 6, meaning integers scaled by 1e6. Decoding
                        // 1e6-scaled data at precision 5 would place every coordinate ten times
                        // farther from zero.
                        source.a( FeatureCollection.fromFeature( Feature.fromGeometry( LineString.fromPolyline( route.d(), 6 ) ) ) );
                    }
                }
            }

            @Override
            public void a( d.b_2<al> call, Throwable t ) {
                logger.log( "Error: " + t.getMessage() );
            }
        } );
    }

    public View getMapView() {
        return mapView;
    }

    /**
     * Called from onStyleLoaded, onResume and resumeLocation. Once the map is ready, the engine
     * taken from the location component replaces the one made in the constructor.
     */
    public void enableLocationTracking( Context context ) {

        if ( context == null ) {
            return;
        }

        logger.log( "setupLocationRequest" );

        if ( this.mapboxMap != null && this.mapboxMap.a() != null ) {
            p locationComponent = this.mapboxMap.z();

            // Below API 23, location permission is granted at install, so only newer versions
            // check it here. Without fine location, this returns before the component or engine is
            // touched.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                if ( android.support.v4.content.b_2.b( context, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
                    return;
                }

                locationComponent.a( context, this.mapboxMap.a() );
            } else {
                locationComponent.a( context, this.mapboxMap.a() );
            }

            locationComponent.a( true );
            locationComponent.a( 8 );
            locationComponent.b( 4 );

            this.locationEngine = locationComponent.b();
        }

        if ( this.locationEngine != null ) {
            // onPause hands this same locationCallback to locationEngine.b, so that field must
            // remain the one instance.
            if ( android.support.v4.content.b_2.b( context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                this.locationEngine.a( this.locationRequest, this.locationCallback, Looper.myLooper() );
                this.locationEngine.a( this.locationCallback );
            }
        }
    }

    public void onStart() {
        mapView.a();
    }

    public void onResume( Context context ) {
        cameraLocked = false;

        // Until the style has loaded, each resume asks for the map again; after that, a resume
        // only re-enables tracking.
        if ( mapboxStyle == null ) {
            this.requestMap( context );
        } else {
            this.enableLocationTracking( context );
        }
    }

    public void onPause() {
        mapView.c();

        if ( locationEngine != null ) {
            locationEngine.b( this.locationCallback );
        }
    }

    public void onStop() {
        mapView.f();
    }

    public void onLowMemory() {
        mapView.d();
    }

    public void onDestroy() {
        mapView.e();
    }

    public void onSaveState( Bundle outState ) {
        mapView.b( outState );
    }

    private com.mapbox.android.a.a.d_2<i> locationCallback = new com.mapbox.android.a.a.d_2<i>() {
        @Override
        public void a( i result ) {
            MapPresenter.this.lastLocation = new double[]{result.a().getLatitude(), result.a().getLongitude()};
            MapPresenter.this.listener.onLocationUpdate( lastLocation );
        }

        @Override
        public void a( Exception exception ) {
        }
    };

    public void resumeLocation( Context context ) {
        // moveCamera checks cameraLocked before the flag is cleared below, so a locked camera does
        // not move on this call.
        moveCamera( lastLocation );
        enableLocationTracking( context );
        cameraLocked = false;
    }
}
