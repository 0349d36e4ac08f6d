package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.BackendApi;
import com.melrovan.siaga.services.api.BackendService;

/**
 * Supplies the BackendService from ServiceModule.provideService. The BackendApi it passes in is
 * pulled from the provider.
 */
public final class ProvideBackendServiceFactory implements b.a.b_2<BackendService> {
    private final ServiceModule module;
    private final javax.a.a_2<BackendApi> provider;

    public ProvideBackendServiceFactory(ServiceModule serviceModule, javax.a.a_2<BackendApi> provider) {
        this.module = serviceModule;
        this.provider = provider;
    }

    @Override
    public BackendService b() {
        return createInstance();
    }

    public BackendService createInstance() {
        return provideFromProvider(this.module, this.provider);
    }

    /**
     * provider.b() runs on each request and nothing is held between calls. A provider that builds
     * new BackendApi objects gives each BackendService its own one.
     */
    public static BackendService provideFromProvider(ServiceModule serviceModule, javax.a.a_2<BackendApi> provider) {
        return provideChecked(serviceModule, provider.b());
    }

    public static ProvideBackendServiceFactory create(ServiceModule serviceModule, javax.a.a_2<BackendApi> provider) {
        return new ProvideBackendServiceFactory(serviceModule, provider);
    }

    public static BackendService provideChecked(ServiceModule serviceModule, BackendApi backendApi) {
        return b.a.d_2.a(serviceModule.provideService(backendApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
