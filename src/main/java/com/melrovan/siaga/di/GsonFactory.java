package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to NetworkModule.createGson on every get(). This class holds no cached instance.
 */
public final class GsonFactory implements Factory<com.google.gson.f> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public com.google.gson.f get() {
        return provide(module);
    }

    public static com.google.gson.f provide(NetworkModule module) {
        return provideNonNull(module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    /**
     * Throws NullPointerException if createGson returns null.
     */
    public static com.google.gson.f provideNonNull(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
