package com.melrovan.siaga.di;

import android.content.Context;

import java.io.File;

/**
 * Supplies the okhttp_cache File that sits under the Context's cache directory.
 */
public final class ProvideCacheDirectoryFactory implements b.a.b_2<File> {
    private final NetworkModule module;
    private final javax.a.a_2<Context> contextProvider;

    public ProvideCacheDirectoryFactory(NetworkModule networkModule, javax.a.a_2<Context> provider) {
        this.module = networkModule;
        this.contextProvider = provider;
    }

    @Override
    public File b() {
        return createInstance();
    }

    public File createInstance() {
        return provideFromProvider(this.module, this.contextProvider);
    }

    /**
     * The Context is pulled from the provider at call time. The directory is only named here, not
     * created, since new File does not touch the disk.
     */
    public static File provideFromProvider(NetworkModule networkModule, javax.a.a_2<Context> provider) {
        return provideChecked(networkModule, provider.b());
    }

    public static ProvideCacheDirectoryFactory create(NetworkModule networkModule, javax.a.a_2<Context> provider) {
        return new ProvideCacheDirectoryFactory(networkModule, provider);
    }

    public static File provideChecked(NetworkModule networkModule, Context context) {
        return b.a.d_2.a(networkModule.provideCacheDirectory(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
