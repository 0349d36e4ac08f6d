package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.NoResponseReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the NoResponseReportService from ServiceModule.provideNoResponseReportService(). Only the module
 * is kept, so every get() call makes the module produce the value again.
 */
public final class ProvideNoResponseReportServiceFactory implements Factory<NoResponseReportService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module surfaces only on the first get().
     */
    public ProvideNoResponseReportServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public NoResponseReportService get() {
        return createInstance();
    }

    public NoResponseReportService createInstance() {
        return provideInstance(this.module);
    }

    public static NoResponseReportService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideNoResponseReportServiceFactory create(ServiceModule serviceModule) {
        return new ProvideNoResponseReportServiceFactory(serviceModule);
    }

    public static NoResponseReportService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideNoResponseReportService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
