package com.melrovan.siaga.di;

import com.melrovan.siaga.services.api.firestore.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the UserRepository from ServiceModule.provideUserRepository(). Nothing is cached, so each
 * get() call runs that module method again and any sharing is the module's doing.
 */
public final class ProvideUserRepositoryFactory implements Factory<UserRepository> {
    private final ServiceModule module;

    public ProvideUserRepositoryFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public UserRepository get() {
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
        return Preconditions.checkNotNull(serviceModule.provideUserRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
