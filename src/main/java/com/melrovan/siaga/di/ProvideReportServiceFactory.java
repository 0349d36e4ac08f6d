package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.ReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ReportService from ServiceModule.provideReportService(). Nothing is cached, so each
 * get() call runs that module method again and any sharing is the module's doing.
 */
public final class ProvideReportServiceFactory implements Factory<ReportService> {
    private final ServiceModule module;

    public ProvideReportServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public ReportService get() {
        return createInstance();
    }

    public ReportService createInstance() {
        return provideInstance(this.module);
    }

    public static ReportService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideReportServiceFactory create(ServiceModule serviceModule) {
        return new ProvideReportServiceFactory(serviceModule);
    }

    public static ReportService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideReportService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
