/*
 * Builds the OkHttp3Downloader for Picasso by handing a logging interceptor and an HTTP cache from
 * their providers to PicassoModule.createDownloader, guarding against a null result.
 */
package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import com.jakewharton.picasso.OkHttp3Downloader;

/**
 * Takes the logging interceptor provider before the cache provider, the reverse of
 * ApiServiceFactory. Argument order matters when calling create or the constructor.
 */
public final class DownloaderFactory implements Factory<OkHttp3Downloader> {
  /**
   * Holds the module plus the two unresolved providers; values are fetched only when get runs.
   */
  private final PicassoModule picassoModule;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  private final Provider<Cache> cacheProvider;

  public DownloaderFactory(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    this.picassoModule = picassoModule;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Delegates to the static provider-taking overload, so each get builds a new downloader through
   * the module.
   */
  @Override
  public OkHttp3Downloader get() {
    return provide(picassoModule, loggingInterceptorProvider, cacheProvider);
  }

  /**
   * Each call pulls fresh values from both providers, logging interceptor first, then cache.
   */
  public static OkHttp3Downloader provide(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    return provide(picassoModule, loggingInterceptorProvider.get(), cacheProvider.get());
  }

  /**
   * Static counterpart of the constructor with no extra checks.
   */
  public static DownloaderFactory create(PicassoModule picassoModule, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    return new DownloaderFactory(picassoModule, loggingInterceptorProvider, cacheProvider);
  }

  /**
   * Throws NullPointerException carrying the message if createDownloader returns null;
   * PicassoModule as shown always returns a new downloader.
   */
  public static OkHttp3Downloader provide(PicassoModule instance, HttpLoggingInterceptor loggingInterceptor, Cache cache) {
    return Preconditions.checkNotNull(instance.createDownloader(loggingInterceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
