/*
 * Dagger factory for BackendApi. It pulls a Retrofit.Builder, a Cache and a logging interceptor
 * from three providers and passes them to NetworkModule.createCloudFunctionsService. get() goes
 * through createInstance and provideFromProvider to provideChecked. Nothing is cached, so each
 * call builds a new OkHttpClient and Retrofit instance. The static create and provideChecked let
 * callers use the same path with or without a factory instance.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.BackendApi;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideCloudFunctionsServiceFactory implements Factory<BackendApi> {
    private final NetworkModule module;
    private final Provider<Retrofit.Builder> retrofitBuilderProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public ProvideCloudFunctionsServiceFactory(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = networkModule;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.cacheProvider = cacheProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public BackendApi get() {
        return createInstance();
    }

    public BackendApi createInstance() {
        return provideFromProvider(this.module, this.retrofitBuilderProvider, this.cacheProvider, this.loggingInterceptorProvider);
    }

    public static BackendApi provideFromProvider(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        // Java evaluates arguments left to right, so the builder provider is asked first, then the
        // cache provider, then the interceptor provider, each once per call.
        return provideChecked(networkModule, retrofitBuilderProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get());
    }

    public static ProvideCloudFunctionsServiceFactory create(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new ProvideCloudFunctionsServiceFactory(networkModule, retrofitBuilderProvider, cacheProvider, loggingInterceptorProvider);
    }

    public static BackendApi provideChecked(NetworkModule networkModule, Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {
        // A null result from the module throws NullPointerException with this message rather than
        // being returned.
        return Preconditions.checkNotNull(networkModule.createCloudFunctionsService(builder, cache, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
