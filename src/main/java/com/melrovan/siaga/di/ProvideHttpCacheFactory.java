/*
 * Dagger factory that gets the cache directory from a File provider and passes it to
 * NetworkModule.createHttpCache. get() is routed through createInstance and provideFromProvider to
 * provideChecked.
 */
package com.melrovan.siaga.di;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideHttpCacheFactory implements Factory<Cache> {
    private final NetworkModule module;
    /**
     * This provider is asked once per get(), and the directory it returns decides where the new
     * Cache stores its files.
     */
    private final Provider<File> fileProvider;

    public ProvideHttpCacheFactory(NetworkModule networkModule, Provider<File> fileProvider) {
        this.module = networkModule;
        this.fileProvider = fileProvider;
    }

    @Override
    public Cache get() {
        return createInstance();
    }

    public Cache createInstance() {
        return provideFromProvider(this.module, this.fileProvider);
    }

    /**
     * Every call constructs a new Cache object and nothing here keeps one. Reusing a single Cache
     * depends on whoever calls get().
     */
    public static Cache provideFromProvider(NetworkModule networkModule, Provider<File> fileProvider) {
        return provideChecked(networkModule, fileProvider.get());
    }

    public static ProvideHttpCacheFactory create(NetworkModule networkModule, Provider<File> fileProvider) {
        return new ProvideHttpCacheFactory(networkModule, fileProvider);
    }

    public static Cache provideChecked(NetworkModule networkModule, File file) {
        // The module's Cache is checked for null, and checkNotNull throws NullPointerException
        // with this message if it is missing.
        return Preconditions.checkNotNull(networkModule.createHttpCache(file), "Cannot return null from a non-@Nullable @Provides method");
    }
}
