package com.melrovan.siaga.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Nothing here caches. Each get() asks contextProvider and downloaderProvider again and builds a
 * new result through createPicasso.
 */
public final class PicassoFactory implements Factory<com.e.b.t> {
  private final PicassoModule picassoModule;
  private final Provider<Context> contextProvider;
  private final Provider<com.c.a.a_2> downloaderProvider;
  public PicassoFactory(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<com.c.a.a_2> downloaderProvider) {
    this.picassoModule = picassoModule;
    this.contextProvider = contextProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public com.e.b.t get() {
    return provide(picassoModule, contextProvider, downloaderProvider);
  }

  /**
   * Context is fetched before the downloader.
   */
  public static com.e.b.t provide(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<com.c.a.a_2> downloaderProvider) {
    return provide(picassoModule, contextProvider.get(), downloaderProvider.get());
  }

  public static PicassoFactory create(PicassoModule picassoModule, Provider<Context> contextProvider, Provider<com.c.a.a_2> downloaderProvider) {
    return new PicassoFactory(picassoModule, contextProvider, downloaderProvider);
  }

  /**
   * A null from createPicasso throws NullPointerException with the message below.
   */
  public static com.e.b.t provide(PicassoModule instance, Context context, com.c.a.a_2 downloader) {
    return Preconditions.checkNotNull(instance.createPicasso(context, downloader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
