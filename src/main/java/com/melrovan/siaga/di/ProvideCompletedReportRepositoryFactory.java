package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.CompletedReportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CompletedReportRepository from ServiceModule.provideCompletedReportRepository(). No instance
 * is kept, so every get() call goes back to the module.
 */
public final class ProvideCompletedReportRepositoryFactory implements Factory<CompletedReportRepository> {
    private final ServiceModule module;

    public ProvideCompletedReportRepositoryFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public CompletedReportRepository get() {
        return createInstance();
    }

    public CompletedReportRepository createInstance() {
        return provideInstance(this.module);
    }

    public static CompletedReportRepository provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideCompletedReportRepositoryFactory create(ServiceModule serviceModule) {
        return new ProvideCompletedReportRepositoryFactory(serviceModule);
    }

    /**
     * This needs no factory instance. It takes the module directly, so it gives the same result as
     * get() on a factory built with that module.
     */
    public static CompletedReportRepository provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideCompletedReportRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
