/*
 * Adapts ServiceModule.provideAmbulanceOwnerRepository to a Factory. get() and provideInstance
 * both end in provideChecked, which calls the module and rejects a null result.
 */
package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;

/**
 * Creates a new {@link AmbulanceOwnerRepository} instance with the given module.
 */
public final class ProvideServiceFactory implements Factory<AmbulanceOwnerRepository> {
    private final ServiceModule module;

    public ProvideServiceFactory(ServiceModule module) {
        this.module = module;
    }

    /**
     * Returns an instance of {@link AmbulanceOwnerRepository}.
     */
    @Override
    public AmbulanceOwnerRepository get() {
        return provideInstance(this.module);
    }

    public static AmbulanceOwnerRepository provideInstance(ServiceModule module) {
        return provideChecked(module);
    }

    public static ProvideServiceFactory create(ServiceModule module) {
        return new ProvideServiceFactory(module);
    }

    public static AmbulanceOwnerRepository provideChecked(ServiceModule instance) {
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // returns null, and a null module fails earlier, on the method call itself. Without
        // outside caching, every get() returns a new repository.
        return Preconditions.checkNotNull(instance.provideAmbulanceOwnerRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
