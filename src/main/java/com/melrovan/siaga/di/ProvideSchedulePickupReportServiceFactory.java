package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.SchedulePickupReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SchedulePickupReportService from ServiceModule.provideSchedulePickupReportService(). Only the
 * module is kept, so each get() call runs that module method again.
 */
public final class ProvideSchedulePickupReportServiceFactory implements Factory<SchedulePickupReportService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only once get() runs.
     */
    public ProvideSchedulePickupReportServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SchedulePickupReportService get() {
        return createInstance();
    }

    public SchedulePickupReportService createInstance() {
        return provideInstance(this.module);
    }

    public static SchedulePickupReportService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideSchedulePickupReportServiceFactory create(ServiceModule serviceModule) {
        return new ProvideSchedulePickupReportServiceFactory(serviceModule);
    }

    public static SchedulePickupReportService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideSchedulePickupReportService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
