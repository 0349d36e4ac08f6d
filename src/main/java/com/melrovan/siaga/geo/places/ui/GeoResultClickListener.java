/*
 * Receives the GeoResult whose row was tapped in GeoAutocompleteAdapter.
 */
package com.melrovan.siaga.geo.places.ui;

import com.melrovan.siaga.geo.places.GeoResult;

public interface GeoResultClickListener {
    void onPredictionSelected(GeoResult prediction);
}
