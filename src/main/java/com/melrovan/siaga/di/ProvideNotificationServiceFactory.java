/*
 * Dagger factory that wires an FcmApi into ServiceModule.provideNotificationService. get() runs
 * createInstance and then provideFromProvider, which asks the provider for an FcmApi.
 * provideChecked then calls the module and rejects null, and nothing is held between calls.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.FcmApi;
import com.melrovan.siaga.services.api.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the NotificationService from ServiceModule.provideNotificationService. The FcmApi it passes in
 * comes from the injected provider.
 */
public final class ProvideNotificationServiceFactory implements Factory<NotificationService> {
    private final ServiceModule module;
    private final Provider<FcmApi> fcmApiProvider;

    public ProvideNotificationServiceFactory(ServiceModule serviceModule, Provider<FcmApi> fcmApiProvider) {
        this.module = serviceModule;
        this.fcmApiProvider = fcmApiProvider;
    }

    @Override
    public NotificationService get() {
        return createInstance();
    }

    public NotificationService createInstance() {
        return provideFromProvider(this.module, this.fcmApiProvider);
    }

    public static NotificationService provideFromProvider(ServiceModule serviceModule, Provider<FcmApi> fcmApiProvider) {
        // fcmApiProvider.get() runs on every call, so a provider that builds a new FcmApi each
        // time gives each NotificationService its own client.
        return provideChecked(serviceModule, fcmApiProvider.get());
    }

    public static ProvideNotificationServiceFactory create(ServiceModule serviceModule, Provider<FcmApi> fcmApiProvider) {
        return new ProvideNotificationServiceFactory(serviceModule, fcmApiProvider);
    }

    public static NotificationService provideChecked(ServiceModule serviceModule, FcmApi fcmApi) {
        // NullPointerException with this message is thrown if the module returns null.
        return Preconditions.checkNotNull(serviceModule.provideNotificationService(fcmApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
