/*
 * Dagger factory that turns a Context from its provider into the OkHttp cache directory through
 * NetworkModule.provideCacheDirectory. get() runs createInstance, then provideFromProvider, then
 * provideChecked, and keeps nothing between calls.
 */
package com.melrovan.siaga.di;

import android.content.Context;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCacheDirectoryFactory implements Factory<File> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public ProvideCacheDirectoryFactory(NetworkModule networkModule, Provider<Context> contextProvider) {
        this.module = networkModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return createInstance();
    }

    public File createInstance() {
        return provideFromProvider(this.module, this.contextProvider);
    }

    public static File provideFromProvider(NetworkModule networkModule, Provider<Context> contextProvider) {
        // contextProvider.get() runs on every call, so the directory File is built again each
        // time.
        return provideChecked(networkModule, contextProvider.get());
    }

    public static ProvideCacheDirectoryFactory create(NetworkModule networkModule, Provider<Context> contextProvider) {
        return new ProvideCacheDirectoryFactory(networkModule, contextProvider);
    }

    public static File provideChecked(NetworkModule networkModule, Context context) {
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // method returns null.
        return Preconditions.checkNotNull(networkModule.provideCacheDirectory(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
