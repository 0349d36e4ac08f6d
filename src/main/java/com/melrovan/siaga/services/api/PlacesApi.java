package com.melrovan.siaga.services.api;

import com.melrovan.siaga.places.details.PlaceDetailResponse;
import com.melrovan.siaga.places.autocomplete.GeoResultResponse;

import d.b.o;
import d.b.t;

import io.d.r;

/**
 * The paths are the Places web service autocomplete and details endpoints. Query names such as
 * sessiontoken and placeid follow that service's spelling exactly.
 */
public interface PlacesApi {
    @o(a = "maps/api/place/autocomplete/json")
    r<GeoResultResponse> getPlaces(@t(a = "input") String input, @t(a = "sessiontoken") String sessionToken,
                                   @t(a = "location") String location, @t(a = "radius") int radius, @t(a = "key") String key);

    @o(a = "maps/api/place/details/json")
    r<PlaceDetailResponse> getPlaceDetail(@t(a = "placeid") String placeId, @t(a = "key") String key);
}
