package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.RatingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the RatingService from ServiceModule.provideRatingService(). There is no caching
 * here, so every get() call asks the module anew and any sharing is the module's doing.
 */
public final class ProvideRatingServiceFactory implements Factory<RatingService> {
    private final ServiceModule module;

    public ProvideRatingServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public RatingService get() {
        return createInstance();
    }

    public RatingService createInstance() {
        return provideInstance(this.module);
    }

    public static RatingService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideRatingServiceFactory create(ServiceModule serviceModule) {
        return new ProvideRatingServiceFactory(serviceModule);
    }

    public static RatingService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideRatingService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
