/*
 * Calls the Places endpoints with a fixed key string and delivers the parsed responses to
 * callbacks on the Android main thread, holding only the injected api.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.geo.geocode.PlaceDetailResponse;
import com.melrovan.siaga.geo.places.GeoResultResponse;
import com.melrovan.siaga.util.ResultCallback;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlacesService {

    private PlacesApi api;

    public PlacesService(PlacesApi api) {
        this.api = api;
    }

    /**
     * input must already be URL-encoded because the api passes it through untouched. The key is
     * the same string literal used in getPlaceDetails, so changing it means editing both calls.
     */
    public DisposableSingleObserver searchPlaces(String input, String sessionToken, String location,
                                   int radius, ResultCallback<GeoResultResponse, Throwable> callback) {
        return api.getPlaces(input, sessionToken, location, radius, "YOUR_GOOGLE_MAPS_API_KEY")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<GeoResultResponse>() {
                    @Override
                    public void onSuccess(GeoResultResponse response) {
                        // The Places service reports conditions such as no matches in the body's
                        // status rather than through HTTP, so reaching onSuccess does not imply
                        // there are results.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Looks up one place by id; onError also covers HTTP failures, because the response type is
     * not wrapped in Response.
     */
    public DisposableSingleObserver getPlaceDetails(String placeId, ResultCallback<PlaceDetailResponse, Throwable> callback) {
        return api.getPlaceDetail(placeId, "YOUR_GOOGLE_MAPS_API_KEY")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<PlaceDetailResponse>() {
                    @Override
                    public void onSuccess(PlaceDetailResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
