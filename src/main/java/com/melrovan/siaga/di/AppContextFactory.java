/*
 * Supplies the Context stored in an ApplicationContextHolder, throwing NullPointerException
 * instead of returning null; get, provide and provideNonNull form one chain ending at
 * holder.getContext.
 */
package com.melrovan.siaga.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
    private final ApplicationContextHolder holder;

    public AppContextFactory(ApplicationContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public Context get() {
        return provide(holder);
    }

    public static Context provide(ApplicationContextHolder holder) {
        return provideNonNull(holder);
    }

    public static AppContextFactory create(ApplicationContextHolder holder) {
        return new AppContextFactory(holder);
    }

    /**
     * The holder's getContext is read on each call; no Context is cached in this factory.
     */
    public static Context provideNonNull(ApplicationContextHolder instance) {
        return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
