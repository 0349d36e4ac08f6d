/*
 * Supplies the Gson made by NetworkModule.createGson, asking the module again on every get and
 * throwing NullPointerException if it returns null; provide and provideNonNull are two steps of
 * one call chain.
 */
package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provide(module);
    }

    public static Gson provide(NetworkModule module) {
        return provideNonNull(module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideNonNull(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
