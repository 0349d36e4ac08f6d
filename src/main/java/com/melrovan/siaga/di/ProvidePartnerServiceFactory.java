package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.PartnerService;

/**
 * Supplies the PartnerService from ServiceModule.providePartnerService(). No result is cached, so
 * each b() call reaches the module.
 */
public final class ProvidePartnerServiceFactory implements b.a.b_2<PartnerService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only when b() runs.
     */
    public ProvidePartnerServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public PartnerService b() {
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
        return b.a.d_2.a(serviceModule.providePartnerService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
