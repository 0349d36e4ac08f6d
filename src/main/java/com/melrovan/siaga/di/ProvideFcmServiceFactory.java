/*
 * Dagger factory for FcmApi that resolves a Retrofit.Builder, a Cache and a logging interceptor
 * from its providers and hands them to NetworkModule.createFcmService. Every get() passes through
 * createInstance and provideFromProvider to provideChecked with no stored result, so each call
 * yields a separately built client. If the builder provider returns one shared instance, each
 * later call reconfigures that same builder.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.FcmApi;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideFcmServiceFactory implements Factory<FcmApi> {
    private final NetworkModule module;
    private final Provider<Retrofit.Builder> retrofitBuilderProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public ProvideFcmServiceFactory(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = networkModule;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.cacheProvider = cacheProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public FcmApi get() {
        return createInstance();
    }

    public FcmApi createInstance() {
        return provideFromProvider(this.module, this.retrofitBuilderProvider, this.cacheProvider, this.loggingInterceptorProvider);
    }

    public static FcmApi provideFromProvider(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        // The three providers are queried in argument order, once each, on every call.
        return provideChecked(networkModule, retrofitBuilderProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get());
    }

    public static ProvideFcmServiceFactory create(NetworkModule networkModule, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new ProvideFcmServiceFactory(networkModule, retrofitBuilderProvider, cacheProvider, loggingInterceptorProvider);
    }

    public static FcmApi provideChecked(NetworkModule networkModule, Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {
        // The module's result goes through checkNotNull, which throws NullPointerException with
        // this message instead of returning null.
        return Preconditions.checkNotNull(networkModule.createFcmService(builder, cache, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
