package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.FcmApi;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies FcmApi via NetworkModule.createFcmService from three providers: the builder, the HTTP
 * cache and the logging interceptor.
 */
public final class ProvideFcmServiceFactory implements b.a.b_2<FcmApi> {
    private final NetworkModule module;
    private final javax.a.a_2<d.m.a_2> retrofitBuilderProvider;
    private final javax.a.a_2<Cache> cacheProvider;
    private final javax.a.a_2<HttpLoggingInterceptor> loggingInterceptorProvider;

    /**
     * The providers are stored unread. Constructing this factory builds no client and does not
     * touch the cache directory.
     */
    public ProvideFcmServiceFactory(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        this.module = networkModule;
        this.retrofitBuilderProvider = provider;
        this.cacheProvider = provider2;
        this.loggingInterceptorProvider = provider3;
    }

    @Override
    public FcmApi b() {
        return createInstance();
    }

    public FcmApi createInstance() {
        return provideFromProvider(this.module, this.retrofitBuilderProvider, this.cacheProvider, this.loggingInterceptorProvider);
    }

    /**
     * All three providers are read on every call, in builder, cache, interceptor order.
     * createFcmService then builds a new OkHttpClient each time.
     */
    public static FcmApi provideFromProvider(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        return provideChecked(networkModule, provider.b(), provider2.b(), provider3.b());
    }

    public static ProvideFcmServiceFactory create(NetworkModule networkModule, javax.a.a_2<d.m.a_2> provider, javax.a.a_2<Cache> provider2, javax.a.a_2<HttpLoggingInterceptor> provider3) {
        return new ProvideFcmServiceFactory(networkModule, provider, provider2, provider3);
    }

    public static FcmApi provideChecked(NetworkModule networkModule, d.m.a_2 builder, Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {
        return b.a.d_2.a(networkModule.createFcmService(builder, cache, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
