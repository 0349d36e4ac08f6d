package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.PlacesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds PlacesApi through NetworkModule.createMapsService. This factory keeps no instance, so
 * each get() queries all three providers again and calls the module afresh.
 */
public final class ApiServiceFactory implements Factory<PlacesApi> {
    private final NetworkModule module;
    private final Provider<d.m.a_2> retrofitProvider;
    private final Provider<okhttp3.c_2> clientProvider;
    private final Provider<okhttp3.a.a_2> cacheProvider;

    public ApiServiceFactory(NetworkModule module, Provider<d.m.a_2> retrofitProvider, Provider<okhttp3.c_2> clientProvider, Provider<okhttp3.a.a_2> cacheProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PlacesApi get() {
        return provide(module, retrofitProvider, clientProvider, cacheProvider);
    }

    /**
     * Providers are resolved in parameter order: retrofit, then client, then cache.
     */
    public static PlacesApi provide(NetworkModule module, Provider<d.m.a_2> retrofitProvider, Provider<okhttp3.c_2> clientProvider, Provider<okhttp3.a.a_2> cacheProvider) {
        return provide(module, retrofitProvider.get(), clientProvider.get(), cacheProvider.get());
    }

    public static ApiServiceFactory create(NetworkModule module, Provider<d.m.a_2> retrofitProvider, Provider<okhttp3.c_2> clientProvider, Provider<okhttp3.a.a_2> cacheProvider) {
        return new ApiServiceFactory(module, retrofitProvider, clientProvider, cacheProvider);
    }

    /**
     * A null from createMapsService becomes a NullPointerException with the message below, never
     * an injected null.
     */
    public static PlacesApi provide(NetworkModule instance, d.m.a_2 retrofit, okhttp3.c_2 client, okhttp3.a.a_2 cache) {
        return Preconditions.checkNotNull(instance.createMapsService(retrofit, client, cache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
