package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.PlacesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds PlacesApi through NetworkModule.createMapsService. This factory keeps no instance, so
 * each get() queries all three providers again and calls the module afresh.
 */
public final class ApiServiceFactory implements Factory<PlacesApi> {
    private final NetworkModule module;
    private final Provider<Retrofit.Builder> retrofitProvider;
    private final Provider<Cache> clientProvider;
    private final Provider<HttpLoggingInterceptor> cacheProvider;

    public ApiServiceFactory(NetworkModule module, Provider<Retrofit.Builder> retrofitProvider, Provider<Cache> clientProvider, Provider<HttpLoggingInterceptor> cacheProvider) {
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
    public static PlacesApi provide(NetworkModule module, Provider<Retrofit.Builder> retrofitProvider, Provider<Cache> clientProvider, Provider<HttpLoggingInterceptor> cacheProvider) {
        return provide(module, retrofitProvider.get(), clientProvider.get(), cacheProvider.get());
    }

    public static ApiServiceFactory create(NetworkModule module, Provider<Retrofit.Builder> retrofitProvider, Provider<Cache> clientProvider, Provider<HttpLoggingInterceptor> cacheProvider) {
        return new ApiServiceFactory(module, retrofitProvider, clientProvider, cacheProvider);
    }

    /**
     * A null from createMapsService becomes a NullPointerException with the message below, never
     * an injected null.
     */
    public static PlacesApi provide(NetworkModule instance, Retrofit.Builder retrofit, Cache client, HttpLoggingInterceptor cache) {
        return Preconditions.checkNotNull(instance.createMapsService(retrofit, client, cache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
