/*
 * Supplies the HttpLoggingInterceptor returned by NetworkModule.createLoggingInterceptor, the type
 * that both ApiServiceFactory and DownloaderFactory take as a provider.
 */
package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpCacheFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public HttpCacheFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provide(module);
    }

    public static HttpLoggingInterceptor provide(NetworkModule module) {
        return provideNonNull(module);
    }

    public static HttpCacheFactory create(NetworkModule module) {
        return new HttpCacheFactory(module);
    }

    /**
     * Calls the module once per invocation and throws NullPointerException with this message
     * instead of returning null.
     */
    public static HttpLoggingInterceptor provideNonNull(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
