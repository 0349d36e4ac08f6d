/*
 * Produces the Picasso instance by resolving a Context and an OkHttp3Downloader from their
 * providers and passing them to PicassoModule.createPicasso. It is the last link of the image
 * chain: the downloader provider has the type DownloaderFactory yields, and the context provider
 * the type AppContextFactory yields.
 */
package com.melrovan.siaga.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public final class PicassoFactory implements Factory<Picasso> {
  private final PicassoModule picassoModule;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttp3Downloader> downloaderProvider;
  public PicassoFactory(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<OkHttp3Downloader> downloaderProvider) {
    this.picassoModule = picassoModule;
    this.contextProvider = contextProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public Picasso get() {
    return provide(picassoModule, contextProvider, downloaderProvider);
  }

  /**
   * Context is resolved before the downloader, matching the argument order of createPicasso.
   */
  public static Picasso provide(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<OkHttp3Downloader> downloaderProvider) {
    return provide(picassoModule, contextProvider.get(), downloaderProvider.get());
  }

  public static PicassoFactory create(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<OkHttp3Downloader> downloaderProvider) {
    return new PicassoFactory(picassoModule, contextProvider, downloaderProvider);
  }

  /**
   * Throws NullPointerException with the message when createPicasso returns null; PicassoModule as
   * shown always builds a new instance.
   */
  public static Picasso provide(PicassoModule instance, Context context, OkHttp3Downloader downloader) {
    return Preconditions.checkNotNull(instance.createPicasso(context, downloader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
