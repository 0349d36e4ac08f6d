/*
 * Takes no providers: get() passes through createInstance and provideInstance to provideChecked,
 * which calls ServiceModule.provideFirebaseAuth on every call and rejects a null result.
 */
package com.melrovan.siaga.di;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the FirebaseAuth instance of the service module
 */
public final class ProvideFirebaseAuthFactory implements Factory<FirebaseAuth> {
    /**
     * This is the only state kept, so whether get() returns the same FirebaseAuth each time
     * depends on the module method.
     */
    private final ServiceModule module;

    /**
     * A null module is accepted here and only fails once get() runs.
     */
    public ProvideFirebaseAuthFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public FirebaseAuth get() {
        return createInstance();
    }

    public FirebaseAuth createInstance() {
        return provideInstance(this.module);
    }

    public static FirebaseAuth provideInstance(ServiceModule serviceModule) {
        return provideChecked(serviceModule);
    }

    public static ProvideFirebaseAuthFactory create(ServiceModule serviceModule) {
        return new ProvideFirebaseAuthFactory(serviceModule);
    }

    public static FirebaseAuth provideChecked(ServiceModule serviceModule) {
        // checkNotNull throws NullPointerException with this message when the module returns null.
        return Preconditions.checkNotNull(serviceModule.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
