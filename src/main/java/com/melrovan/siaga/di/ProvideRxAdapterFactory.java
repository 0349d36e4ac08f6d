/*
 * Takes no providers: get() passes through createInstance and provideInstance to provideChecked,
 * which calls the module and rejects a null ContactsApi.
 */
package com.melrovan.siaga.di;

import com.melrovan.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ContactsApi from NetworkModule.createContactsApi(). get() does not cache, so each call runs
 * that method again with a fresh configuration.
 */
public final class ProvideRxAdapterFactory implements Factory<ContactsApi> {
    /**
     * This is the only stored state, and a null module is not checked here, so it fails only when
     * get() calls it.
     */
    private final NetworkModule module;

    public ProvideRxAdapterFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public ContactsApi get() {
        return createInstance();
    }

    public ContactsApi createInstance() {
        return provideInstance(this.module);
    }

    public static ContactsApi provideInstance(NetworkModule networkModule) {
        return provideChecked(networkModule);
    }

    public static ProvideRxAdapterFactory create(NetworkModule networkModule) {
        return new ProvideRxAdapterFactory(networkModule);
    }

    public static ContactsApi provideChecked(NetworkModule networkModule) {
        // A null from createContactsApi throws NullPointerException with this message.
        return Preconditions.checkNotNull(networkModule.createContactsApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
