package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.UserRepository;

/**
 * Supplies the UserRepository from ServiceModule.provideUserService(). Nothing is cached, so each
 * b() call runs that module method again and any sharing is the module's doing.
 */
public final class ProvideUserRepositoryFactory implements b.a.b_2<UserRepository> {
    private final ServiceModule module;

    public ProvideUserRepositoryFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public UserRepository b() {
        return createInstance();
    }

    public UserRepository createInstance() {
        return provideInstance(this.module);
    }

    public static UserRepository provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideUserRepositoryFactory create(ServiceModule serviceModule) {
        return new ProvideUserRepositoryFactory(serviceModule);
    }

    public static UserRepository provideChecked(ServiceModule serviceModule) {
        return b.a.d_2.a(serviceModule.provideUserService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
