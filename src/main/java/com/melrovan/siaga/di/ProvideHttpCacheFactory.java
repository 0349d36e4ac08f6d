package com.melrovan.siaga.di;

import java.io.File;

import okhttp3.Cache;

/**
 * Supplies the okhttp Cache from NetworkModule.createHttpCache, using the directory that the File
 * provider yields.
 */
public final class ProvideHttpCacheFactory implements b.a.b_2<Cache> {
    private final NetworkModule module;
    private final javax.a.a_2<File> fileProvider;

    public ProvideHttpCacheFactory(NetworkModule networkModule, javax.a.a_2<File> provider) {
        this.module = networkModule;
        this.fileProvider = provider;
    }

    @Override
    public Cache b() {
        return createInstance();
    }

    public Cache createInstance() {
        return provideFromProvider(this.module, this.fileProvider);
    }

    /**
     * Every call constructs a new Cache object and nothing here keeps one. Reusing a single Cache
     * depends on whoever calls b().
     */
    public static Cache provideFromProvider(NetworkModule networkModule, javax.a.a_2<File> provider) {
        return provideChecked(networkModule, provider.b());
    }

    public static ProvideHttpCacheFactory create(NetworkModule networkModule, javax.a.a_2<File> provider) {
        return new ProvideHttpCacheFactory(networkModule, provider);
    }

    public static Cache provideChecked(NetworkModule networkModule, File file) {
        return b.a.d_2.a(networkModule.createHttpCache(file), "Cannot return null from a non-@Nullable @Provides method");
    }
}
