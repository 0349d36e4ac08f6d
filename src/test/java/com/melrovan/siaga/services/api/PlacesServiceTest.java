/*
 * Searches places by part of a name near a point, then passes the found prediction's place id to a
 * details call and checks the coordinates it returns. The details call needs the search result, so
 * the two calls must run in this order.
 */
package com.melrovan.siaga.services.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrovan.siaga.geo.geocode.PlaceDetailResponse;
import com.melrovan.siaga.geo.places.GeoResult;
import com.melrovan.siaga.geo.places.GeoResultResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A place search through the app's PlacesService answers the matching places, and details their location. */
@RunWith(RobolectricTestRunner.class)
public class PlacesServiceTest {

    @Test
    public void searchFindsPlacesByNameAndDetailsGiveTheirLocation() throws Exception {
        PlacesService places = ServerCalls.places();
        ServerCalls.Answer<GeoResultResponse> search = new ServerCalls.Answer<>();
        // The arguments are the term, a session id, a comma-joined "lat,lng" point and 5000;
        // exactly one prediction must come back.
        places.searchPlaces("sadikin", "session-1", "-6.9,107.6", 5000, search);
        List<GeoResult> found = search.await().getPredictions();
        assertEquals(1, found.size());
        assertTrue(found.get(0).getDescription().contains("Hasan Sadikin"));

        ServerCalls.Answer<PlaceDetailResponse> details = new ServerCalls.Answer<>();
        places.getPlaceDetails(found.get(0).getPlaceId(), details);
        PlaceDetailResponse place = details.await();
        // Coordinates are compared to within 1e-6, so the location must come back with its four
        // decimals intact.
        assertEquals(-6.8966, place.getResult().getGeometry().getLocation().getLat(), 1e-6);
        assertEquals(107.5985, place.getResult().getGeometry().getLocation().getLng(), 1e-6);
    }
}
