package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CommunityRepository from ServiceModule.provideCommunityRepository(). Nothing is cached
 * here, so every get() call asks the module again.
 */
public final class ProvideCommunityRepositoryFactory implements Factory<CommunityRepository> {
    private final ServiceModule module;

    /**
     * The module is not null-checked here. A null module only fails once get() runs.
     */
    public ProvideCommunityRepositoryFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public CommunityRepository get() {
        return createInstance();
    }

    public CommunityRepository createInstance() {
        return provideInstance(this.module);
    }

    public static CommunityRepository provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideCommunityRepositoryFactory create(ServiceModule serviceModule) {
        return new ProvideCommunityRepositoryFactory(serviceModule);
    }

    public static CommunityRepository provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideCommunityRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
