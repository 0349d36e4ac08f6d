package com.melrovan.siaga.di;

import android.content.Context;

import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.services.api.BackendApi;
import com.melrovan.siaga.services.api.FcmApi;
import com.melrovan.siaga.services.api.PlacesApi;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.TimestampAdapter;
import com.melrovan.storage.SecureStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the HTTP side of the app: a Gson-backed builder, a disk cache, a logging interceptor, and
 * a separate OkHttpClient for each remote API, each adding its own headers.
 */
public class NetworkModule {

    /**
     * Every backend request carries the stored auth token plus the environment and database names
     * from AppConstants.
     */
    public BackendApi createCloudFunctionsService(d.m.a_2 builder, Cache cache, HttpLoggingInterceptor interceptor) {

        // Adds the stored auth token and the backend environment headers
        Interceptor authInterceptor = chain -> {
            Request req = chain.a();
            // The token is read from SecureStorage on each request, not when the client is built.
            // A token saved after startup is therefore still sent.
            Request newReq = req.e()
                    .a("Authorization", "Bearer " + SecureStorage.getInstance().get("pref_firebase_auth_token", ""))
                    .a("Environment", AppConstants.ENVIRONMENT)
                    .a("Database", AppConstants.DB_NAME)
                    .a(req.b(), req.d())
                    .a();
            return chain.a(newReq);
        };

        // Each API gets its own client, so the headers added here never go to the FCM or Maps
        // hosts.
        OkHttpClient client = new OkHttpClient.Builder()
                .b(60, TimeUnit.SECONDS)
                .a(60, TimeUnit.SECONDS)
                .a(true)
                .a(interceptor)
                .a(authInterceptor)
                .a(cache)
                .a();

        return builder.a(client)
                .a("https://functions.example/")
                .a()
                .a(BackendApi.class);
    }

    /**
     * FCM requests send a JSON content type and a key-style Authorization header, both taken from
     * literals in this method.
     */
    public FcmApi createFcmService(d.m.a_2 builder, Cache cache, HttpLoggingInterceptor interceptor) {
        Interceptor authInterceptor = chain -> {
            Request req = chain.a();
            Request newReq = req.e()
                    .a("Content-Type", "application/json")
                    .a("Authorization", "key=YOUR_FCM_SERVER_KEY")
                    .a(req.b(), req.d())
                    .a();
            return chain.a(newReq);
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .b(60, TimeUnit.SECONDS)
                .a(60, TimeUnit.SECONDS)
                .a(true)
                .a(interceptor)
                .a(authInterceptor)
                .a(cache)
                .a();

        return builder.a(client)
                .a("https://fcm.googleapis.com/")
                .a()
                .a(FcmApi.class);
    }

    /**
     * The Maps client only adds a JSON content type and sets no Authorization header of its own.
     */
    public PlacesApi createMapsService(d.m.a_2 builder, Cache cache, HttpLoggingInterceptor interceptor) {
        Interceptor authInterceptor = chain -> {
            Request req = chain.a();
            Request newReq = req.e()
                    .a("Content-Type", "application/json")
                    .a(req.b(), req.d())
                    .a();
            return chain.a(newReq);
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .b(60, TimeUnit.SECONDS)
                .a(60, TimeUnit.SECONDS)
                .a(true)
                .a(interceptor)
                .a(authInterceptor)
                .a(cache)
                .a();

        return builder.a(client)
                .a("https://maps.googleapis.com/")
                .a()
                .a(PlacesApi.class);
    }

    public d.m.a_2 createRetrofitBuilder(Gson gson) {
        return new d.m.a_2()
                .a(d.a.a.a_2.a(gson))
                .a(com.c.b.a.a.g.a());
    }

    /**
     * Pairs com.google.firebase.i with TimestampAdapter. Every API built from a builder made with
     * this Gson shares that mapping.
     */
    public Gson createGson() {
        return new GsonBuilder()
                .a(com.google.firebase.i.class, new TimestampAdapter())
                .b();
    }

    public Cache createHttpCache(File cacheDirectory) {
        // The cache is capped at 10,000,000 bytes, about 9.5 MiB. Once full, okhttp evicts older
        // entries to stay under that size.
        return new Cache(cacheDirectory, 10000000L);
    }

    public File provideCacheDirectory(Context context) {
        // Lives under the app's cache directory, which Android may clear when storage runs low.
        // The HTTP cache can therefore be gone on a later run.
        return new File(context.getCacheDir(), "okhttp_cache");
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> e.a.a_2.b(message));
        // BODY is the most verbose level: every request and response is logged with its headers
        // and body.
        interceptor.a(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Builds ContactsApi from a new configuration on each call. This module keeps no instance of
     * it.
     */
    public ContactsApi createRxAdapter() {
        com.a.e_2 config = new com.a.e_2();
        config.a(true);
        com.a.e.a.b_2 adapterBuilder = new com.a.e.a.b_2();
        adapterBuilder.a(config);
        return adapterBuilder.a(ContactsApi.class);
    }
}
