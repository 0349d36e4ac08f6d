package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.SchedulePickupReportService;

/**
 * Supplies the SchedulePickupReportService from ServiceModule.provideSettingsService(). Only the
 * module is kept, so each b() call runs that module method again.
 */
public final class ProvideSchedulePickupReportServiceFactory implements b.a.b_2<SchedulePickupReportService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only once b() runs.
     */
    public ProvideSchedulePickupReportServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SchedulePickupReportService b() {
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
        return b.a.d_2.a(serviceModule.provideSettingsService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
