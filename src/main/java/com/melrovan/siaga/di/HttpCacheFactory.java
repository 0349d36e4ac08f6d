package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls NetworkModule.createLoggingInterceptor again. This factory caches nothing.
 */
public final class HttpCacheFactory implements Factory<okhttp3.a.a_2> {
    private final NetworkModule module;

    public HttpCacheFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public okhttp3.a.a_2 get() {
        return provide(module);
    }

    public static okhttp3.a.a_2 provide(NetworkModule module) {
        return provideNonNull(module);
    }

    public static HttpCacheFactory create(NetworkModule module) {
        return new HttpCacheFactory(module);
    }

    /**
     * A null result throws NullPointerException rather than being injected.
     */
    public static okhttp3.a.a_2 provideNonNull(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
