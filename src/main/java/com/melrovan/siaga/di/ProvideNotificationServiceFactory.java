package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.FcmApi;
import com.melrovan.siaga.services.api.NotificationService;

/**
 * Supplies the NotificationService from ServiceModule.provideRepository. The FcmApi it passes in
 * comes from the injected provider.
 */
public final class ProvideNotificationServiceFactory implements b.a.b_2<NotificationService> {
    private final ServiceModule module;
    private final javax.a.a_2<FcmApi> provider;

    public ProvideNotificationServiceFactory(ServiceModule serviceModule, javax.a.a_2<FcmApi> provider) {
        this.module = serviceModule;
        this.provider = provider;
    }

    @Override
    public NotificationService b() {
        return createInstance();
    }

    public NotificationService createInstance() {
        return provideFromProvider(this.module, this.provider);
    }

    /**
     * The provider is read on every call rather than once at construction. Each
     * NotificationService therefore gets whatever FcmApi the provider yields at that moment.
     */
    public static NotificationService provideFromProvider(ServiceModule serviceModule, javax.a.a_2<FcmApi> provider) {
        return provideChecked(serviceModule, provider.b());
    }

    public static ProvideNotificationServiceFactory create(ServiceModule serviceModule, javax.a.a_2<FcmApi> provider) {
        return new ProvideNotificationServiceFactory(serviceModule, provider);
    }

    public static NotificationService provideChecked(ServiceModule serviceModule, FcmApi fcmApi) {
        return b.a.d_2.a(serviceModule.provideRepository(fcmApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
