package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.CommunityRepository;

/**
 * Supplies the CommunityRepository from ServiceModule.provideEventService(). Nothing is cached
 * here, so every b() call asks the module again.
 */
public final class ProvideCommunityRepositoryFactory implements b.a.b_2<CommunityRepository> {
    private final ServiceModule module;

    /**
     * The module is not null-checked here. A null module only fails once b() runs.
     */
    public ProvideCommunityRepositoryFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public CommunityRepository b() {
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
        return b.a.d_2.a(serviceModule.provideEventService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
