/*
 * Supplies the Retrofit.Builder from NetworkModule.createRetrofitBuilder using a Gson resolved
 * from its provider; this is the builder type ApiServiceFactory takes before producing PlacesApi.
 */
package com.melrovan.siaga.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

import com.google.gson.Gson;

public final class RetrofitFactory implements Factory<Retrofit.Builder> {
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;

    public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit.Builder get() {
        return provide(module, gsonProvider);
    }

    /**
     * Resolves the Gson provider on each call, then passes the value to the overload below.
     */
    public static Retrofit.Builder provide(NetworkModule module, Provider<Gson> gsonProvider) {
        return provide(module, gsonProvider.get());
    }

    public static RetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
        return new RetrofitFactory(module, gsonProvider);
    }

    /**
     * Throws NullPointerException with the message if the module returns null.
     */
    public static Retrofit.Builder provide(NetworkModule instance, Gson gson) {
        return Preconditions.checkNotNull(instance.createRetrofitBuilder(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
