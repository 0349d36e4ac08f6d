package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.PhoneCallService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PhoneCallService from ServiceModule.providePhoneCallService(). This class keeps no
 * instance, so each get() call goes to the module again.
 */
public final class ProvidePhoneCallServiceFactory implements Factory<PhoneCallService> {
    private final ServiceModule module;

    /**
     * Stored without a null check. A null module fails only when get() runs.
     */
    public ProvidePhoneCallServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public PhoneCallService get() {
        return createInstance();
    }

    public PhoneCallService createInstance() {
        return provideInstance(this.module);
    }

    public static PhoneCallService provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvidePhoneCallServiceFactory create(ServiceModule serviceModule) {
        return new ProvidePhoneCallServiceFactory(serviceModule);
    }

    public static PhoneCallService provideChecked(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.providePhoneCallService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
