package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.PlacesApi;
import com.melrovan.siaga.services.api.PlacesService;

/**
 * Supplies the PlacesService from ServiceModule.provideSessionService. The PlacesApi it passes in
 * is pulled from the provider.
 */
public final class ProvidePlacesServiceFactory implements b.a.b_2<PlacesService> {
    private final ServiceModule module;
    private final javax.a.a_2<PlacesApi> provider;

    public ProvidePlacesServiceFactory(ServiceModule serviceModule, javax.a.a_2<PlacesApi> provider) {
        this.module = serviceModule;
        this.provider = provider;
    }

    @Override
    public PlacesService b() {
        return createInstance();
    }

    public PlacesService createInstance() {
        return provideFromProvider(this.module, this.provider);
    }

    /**
     * The PlacesApi is fetched from the provider on each call, not at construction. So this
     * factory can be built before any PlacesApi exists.
     */
    public static PlacesService provideFromProvider(ServiceModule serviceModule, javax.a.a_2<PlacesApi> provider) {
        return provideChecked(serviceModule, provider.b());
    }

    public static ProvidePlacesServiceFactory create(ServiceModule serviceModule, javax.a.a_2<PlacesApi> provider) {
        return new ProvidePlacesServiceFactory(serviceModule, provider);
    }

    public static PlacesService provideChecked(ServiceModule serviceModule, PlacesApi placesApi) {
        return b.a.d_2.a(serviceModule.provideSessionService(placesApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
