package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.UserInitialDataService;

/**
 * Supplies the UserInitialDataService from ServiceModule.provideUserInitialDataService(). No
 * instance is held, so every b() call goes back to the module.
 */
public final class ProvideUserInitialDataServiceFactory implements b.a.b_2<UserInitialDataService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only on the first b().
     */
    public ProvideUserInitialDataServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public UserInitialDataService b() {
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
        return b.a.d_2.a(serviceModule.provideUserInitialDataService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
