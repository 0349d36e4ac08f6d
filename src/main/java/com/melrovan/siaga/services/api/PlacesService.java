package com.melrovan.siaga.services.api;

import com.melrovan.siaga.places.details.PlaceDetailResponse;
import com.melrovan.siaga.places.autocomplete.GeoResultResponse;
import com.melrovan.siaga.util.ResultCallback;

/**
 * Wraps PlacesApi and adds the same key string to every request, so callers never supply it.
 */
public class PlacesService {

    private PlacesApi api;

    public PlacesService(PlacesApi api) {
        this.api = api;
    }

    /**
     * location is a single preformatted string and radius is in metres, as the Places autocomplete
     * service reads them. Reuse one sessionToken for all the keystrokes of a single search.
     */
    public io.d.f.c_2 searchPlaces(String input, String sessionToken, String location,
                                   int radius, ResultCallback<GeoResultResponse, Throwable> callback) {
        return api.getPlaces(input, sessionToken, location, radius, "YOUR_GOOGLE_MAPS_API_KEY")
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<GeoResultResponse>() {
                    @Override
                    public void b_(GeoResultResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Like searchPlaces, this calls the callback without a null check, so a callback is required.
     */
    public io.d.f.c_2 getPlaceDetails(String placeId, ResultCallback<PlaceDetailResponse, Throwable> callback) {
        return api.getPlaceDetail(placeId, "YOUR_GOOGLE_MAPS_API_KEY")
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<PlaceDetailResponse>() {
                    @Override
                    public void b_(PlaceDetailResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
