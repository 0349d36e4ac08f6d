package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.BackendApi;
import com.melrovan.siaga.services.api.BackendService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the BackendService from ServiceModule.provideBackendService. The BackendApi it passes in is
 * pulled from the provider.
 */
public final class ProvideBackendServiceFactory implements Factory<BackendService> {
    private final ServiceModule module;
    private final Provider<BackendApi> backendApiProvider;

    public ProvideBackendServiceFactory(ServiceModule serviceModule, Provider<BackendApi> backendApiProvider) {
        this.module = serviceModule;
        this.backendApiProvider = backendApiProvider;
    }

    @Override
    public BackendService get() {
        return createInstance();
    }

    public BackendService createInstance() {
        return provideFromProvider(this.module, this.backendApiProvider);
    }

    /**
     * backendApiProvider.get() runs on each request and nothing is held between calls. A provider
     * that builds new BackendApi objects gives each BackendService its own one.
     */
    public static BackendService provideFromProvider(ServiceModule serviceModule, Provider<BackendApi> backendApiProvider) {
        return provideChecked(serviceModule, backendApiProvider.get());
    }

    public static ProvideBackendServiceFactory create(ServiceModule serviceModule, Provider<BackendApi> backendApiProvider) {
        return new ProvideBackendServiceFactory(serviceModule, backendApiProvider);
    }

    public static BackendService provideChecked(ServiceModule serviceModule, BackendApi backendApi) {
        return Preconditions.checkNotNull(serviceModule.provideBackendService(backendApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
