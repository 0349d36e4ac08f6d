/*
 * Dagger-style factory that yields the PlacesApi service by pulling a Retrofit builder, an OkHttp
 * cache and a logging interceptor from their providers and handing them to
 * NetworkModule.createMapsService. get repeats this work on every call and keeps no result of its
 * own.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.PlacesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiServiceFactory implements Factory<PlacesApi> {
    /**
     * The module whose createMapsService does the actual construction.
     */
    private final NetworkModule module;
    private final Provider<Retrofit.Builder> retrofitBuilderProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    /**
     * Stores the module and providers without resolving them; nothing is built until get runs.
     */
    public ApiServiceFactory(NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = module;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.cacheProvider = cacheProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public PlacesApi get() {
        return provide(module, retrofitBuilderProvider, cacheProvider, loggingInterceptorProvider);
    }

    /**
     * Providers are resolved in parameter order: builder, then cache, then logging interceptor.
     */
    public static PlacesApi provide(NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return provide(module, retrofitBuilderProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get());
    }

    /**
     * Static alternative to the constructor, taking the same arguments in the same order.
     */
    public static ApiServiceFactory create(NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new ApiServiceFactory(module, retrofitBuilderProvider, cacheProvider, loggingInterceptorProvider);
    }

    /**
     * Throws NullPointerException with the given message if createMapsService returns null, so get
     * never yields null.
     */
    public static PlacesApi provide(NetworkModule instance, Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        return Preconditions.checkNotNull(instance.createMapsService(builder, cache, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
