package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Takes the cache provider before the client provider, the reverse of ApiServiceFactory. Argument
 * order matters when calling create or the constructor.
 */
public final class DownloaderFactory implements Factory<com.c.a.a_2> {
  private final PicassoModule picassoModule;
  private final Provider<okhttp3.a.a_2> cacheProvider;
  private final Provider<okhttp3.c_2> clientProvider;

  public DownloaderFactory(PicassoModule picassoModule, Provider<okhttp3.a.a_2> cacheProvider, Provider<okhttp3.c_2> clientProvider) {
    this.picassoModule = picassoModule;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public com.c.a.a_2 get() {
    return provide(picassoModule, cacheProvider, clientProvider);
  }

  /**
   * Each call pulls fresh values from both providers, cache first, then client.
   */
  public static com.c.a.a_2 provide(PicassoModule picassoModule, Provider<okhttp3.a.a_2> cacheProvider, Provider<okhttp3.c_2> clientProvider) {
    return provide(picassoModule, cacheProvider.get(), clientProvider.get());
  }

  public static DownloaderFactory create(PicassoModule picassoModule, Provider<okhttp3.a.a_2> cacheProvider, Provider<okhttp3.c_2> clientProvider) {
    return new DownloaderFactory(picassoModule, cacheProvider, clientProvider);
  }

  /**
   * Throws NullPointerException if createDownloader returns null.
   */
  public static com.c.a.a_2 provide(PicassoModule instance, okhttp3.a.a_2 cache, okhttp3.c_2 client) {
    return Preconditions.checkNotNull(instance.createDownloader(cache, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
