package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.UserInitialDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the UserInitialDataService from ServiceModule.provideUserInitialDataService(). No
 * instance is held, so every get() call goes back to the module.
 */
public final class ProvideUserInitialDataServiceFactory implements Factory<UserInitialDataService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only on the first get().
     */
    public ProvideUserInitialDataServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public UserInitialDataService get() {
        return createInstance();
    }

    public UserInitialDataService createInstance() {
        return provideInstance(this.module);
    }

    public static UserInitialDataService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideUserInitialDataServiceFactory create(ServiceModule serviceModule) {
        return new ProvideUserInitialDataServiceFactory(serviceModule);
    }

    public static UserInitialDataService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideUserInitialDataService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
