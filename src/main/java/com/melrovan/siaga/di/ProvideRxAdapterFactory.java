package com.melrovan.siaga.di;

import com.melrovan.contacts.ContactsApi;

/**
 * Supplies ContactsApi from NetworkModule.createRxAdapter(). b() does not cache, so each call runs
 * that method again with a fresh configuration.
 */
public final class ProvideRxAdapterFactory implements b.a.b_2<ContactsApi> {
    private final NetworkModule module;

    public ProvideRxAdapterFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public ContactsApi b() {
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
        return b.a.d_2.a(networkModule.createRxAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
