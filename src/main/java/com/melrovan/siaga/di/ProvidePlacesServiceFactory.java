/*
 * Dagger factory that passes a PlacesApi into ServiceModule.providePlacesService. get() goes
 * through createInstance and provideFromProvider to provideChecked, with no cached result between
 * calls.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.PlacesApi;
import com.melrovan.siaga.services.api.PlacesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the PlacesService from ServiceModule.providePlacesService. The PlacesApi it passes in
 * is pulled from the provider.
 */
public final class ProvidePlacesServiceFactory implements Factory<PlacesService> {
    private final ServiceModule module;
    private final Provider<PlacesApi> placesApiProvider;

    public ProvidePlacesServiceFactory(ServiceModule serviceModule, Provider<PlacesApi> placesApiProvider) {
        this.module = serviceModule;
        this.placesApiProvider = placesApiProvider;
    }

    @Override
    public PlacesService get() {
        return createInstance();
    }

    public PlacesService createInstance() {
        return provideFromProvider(this.module, this.placesApiProvider);
    }

    public static PlacesService provideFromProvider(ServiceModule serviceModule, Provider<PlacesApi> placesApiProvider) {
        // The provider is asked on every call, so whether PlacesService instances share one
        // PlacesApi depends on what the provider returns.
        return provideChecked(serviceModule, placesApiProvider.get());
    }

    public static ProvidePlacesServiceFactory create(ServiceModule serviceModule, Provider<PlacesApi> placesApiProvider) {
        return new ProvidePlacesServiceFactory(serviceModule, placesApiProvider);
    }

    public static PlacesService provideChecked(ServiceModule serviceModule, PlacesApi placesApi) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(serviceModule.providePlacesService(placesApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
