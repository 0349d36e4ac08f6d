package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.BackendApi;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies BackendApi via NetworkModule.createCloudFunctionsService from three providers: the
 * builder, the HTTP cache and the logging interceptor.
 */
public final class ProvideCloudFunctionsServiceFactory implements b.a.b_2<BackendApi> {
    private final NetworkModule module;
    private final javax.a.a_2<d.m.a_2> retrofitBuilderProvider;
    private final javax.a.a_2<Cache> cacheProvider;
    private final javax.a.a_2<HttpLoggingInterceptor> loggingInterceptorProvider;

    /**
     * The providers are only stored. Building this factory creates no client and reads no auth
     * token.
     */
    public ProvideCloudFunctionsServiceFactory(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        this.module = networkModule;
        this.retrofitBuilderProvider = provider;
        this.cacheProvider = provider2;
        this.loggingInterceptorProvider = provider3;
    }

    @Override
    public BackendApi b() {
        return createInstance();
    }

    public BackendApi createInstance() {
        return provideFromProvider(this.module, this.retrofitBuilderProvider, this.cacheProvider, this.loggingInterceptorProvider);
    }

    /**
     * All three providers are read on each call, in builder, cache, interceptor order.
     * createCloudFunctionsService then builds a fresh OkHttpClient with its own auth interceptor.
     */
    public static BackendApi provideFromProvider(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        return provideChecked(networkModule, provider.b(), provider2.b(), provider3.b());
    }

    public static ProvideCloudFunctionsServiceFactory create(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        return new ProvideCloudFunctionsServiceFactory(networkModule, provider, provider2, provider3);
    }

    public static BackendApi provideChecked(NetworkModule networkModule, d.m.a_2 builder, Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {
        return b.a.d_2.a(networkModule.createCloudFunctionsService(builder, cache, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
