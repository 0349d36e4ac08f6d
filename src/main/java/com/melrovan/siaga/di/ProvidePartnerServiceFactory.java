package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.PartnerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PartnerService from ServiceModule.providePartnerService(). No result is cached, so
 * each get() call reaches the module.
 */
public final class ProvidePartnerServiceFactory implements Factory<PartnerService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only when get() runs.
     */
    public ProvidePartnerServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public PartnerService get() {
        return createInstance();
    }

    public PartnerService createInstance() {
        return provideInstance(this.module);
    }

    public static PartnerService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvidePartnerServiceFactory create(ServiceModule serviceModule) {
        return new ProvidePartnerServiceFactory(serviceModule);
    }

    public static PartnerService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.providePartnerService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
