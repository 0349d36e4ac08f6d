package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import com.jakewharton.picasso.OkHttp3Downloader;

/**
 * Takes the cache provider before the client provider, the reverse of ApiServiceFactory. Argument
 * order matters when calling create or the constructor.
 */
public final class DownloaderFactory implements Factory<OkHttp3Downloader> {
  private final PicassoModule picassoModule;
  private final Provider<HttpLoggingInterceptor> cacheProvider;
  private final Provider<Cache> clientProvider;

  public DownloaderFactory(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> cacheProvider, Provider<Cache> clientProvider) {
    this.picassoModule = picassoModule;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttp3Downloader get() {
    return provide(picassoModule, cacheProvider, clientProvider);
  }

  /**
   * Each call pulls fresh values from both providers, cache first, then client.
   */
  public static OkHttp3Downloader provide(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> cacheProvider, Provider<Cache> clientProvider) {
    return provide(picassoModule, cacheProvider.get(), clientProvider.get());
  }

  public static DownloaderFactory create(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> cacheProvider, Provider<Cache> clientProvider) {
    return new DownloaderFactory(picassoModule, cacheProvider, clientProvider);
  }

  /**
   * Throws NullPointerException if createDownloader returns null.
   */
  public static OkHttp3Downloader provide(PicassoModule instance, HttpLoggingInterceptor cache, Cache client) {
    return Preconditions.checkNotNull(instance.createDownloader(cache, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
