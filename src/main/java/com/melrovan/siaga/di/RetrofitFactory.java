package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Depends on the gson provider, so producing this value also goes through that provider first.
 */
public final class RetrofitFactory implements Factory<d.m.a_2> {
    private final NetworkModule module;
    private final Provider<com.google.gson.f> gsonProvider;

    public RetrofitFactory(NetworkModule module, Provider<com.google.gson.f> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public d.m.a_2 get() {
        return provide(module, gsonProvider);
    }

    /**
     * gsonProvider.get() runs on every call. This class does not keep the result.
     */
    public static d.m.a_2 provide(NetworkModule module, Provider<com.google.gson.f> gsonProvider) {
        return provide(module, gsonProvider.get());
    }

    public static RetrofitFactory create(NetworkModule module, Provider<com.google.gson.f> gsonProvider) {
        return new RetrofitFactory(module, gsonProvider);
    }

    /**
     * Throws NullPointerException if createRetrofitBuilder returns null.
     */
    public static d.m.a_2 provide(NetworkModule instance, com.google.gson.f gson) {
        return Preconditions.checkNotNull(instance.createRetrofitBuilder(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
