/*
 * Declares the Google Places autocomplete and place-details GETs. input is marked encoded, so
 * Retrofit sends it as given and the caller must URL-encode it, while the other parameters are
 * encoded automatically.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.geo.geocode.PlaceDetailResponse;
import com.melrovan.siaga.geo.places.GeoResultResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Single;

public interface PlacesApi {
    @GET("maps/api/place/autocomplete/json")
    Single<GeoResultResponse> getPlaces(@Query(value = "input", encoded = true) String input, @Query("sessiontoken") String sessionToken,
                                   @Query("location") String location, @Query("radius") int radius, @Query("key") String key);

    @GET("maps/api/place/details/json")
    Single<PlaceDetailResponse> getPlaceDetail(@Query("placeid") String placeId, @Query("key") String key);
}
