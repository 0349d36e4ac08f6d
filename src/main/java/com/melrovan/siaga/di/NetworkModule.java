/*
 * Builds the networking objects the app's API clients are made from. A Gson with a Timestamp
 * adapter feeds a Retrofit.Builder with RxJava 2 support. That builder, a logging interceptor and
 * a disk Cache in the app cache directory go into three methods, and each wraps an OkHttpClient
 * around its own header-setting interceptor and points Retrofit at a base URL. So Gson, builder,
 * cache directory, Cache and logger must exist before any service method runs. The contacts client
 * is built separately through the AWS API Gateway factory instead of Retrofit.
 */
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
import com.google.firebase.Timestamp;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class NetworkModule {

    /**
     * Returns the backend client, whose requests carry a bearer token and environment and database
     * headers on top of the shared cache and logger.
     */
    public BackendApi createCloudFunctionsService(Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor interceptor) {

        // Adds the stored auth token and the backend environment headers
        Interceptor authInterceptor = chain -> {
            Request req = chain.request();
            // header() replaces any value already set under the same name, so these three override
            // per-call headers from the API interface. The token is read from SecureStorage inside
            // the lambda, so it is looked up on every request and a token saved after the client
            // was built is still sent.
            Request newReq = req.newBuilder()
                    .header("Authorization", "Bearer " + SecureStorage.getInstance().get("pref_firebase_auth_token", ""))
                    .header("Environment", AppConstants.ENVIRONMENT)
                    .header("Database", AppConstants.DB_NAME)
                    .method(req.method(), req.body())
                    .build();
            return chain.proceed(newReq);
        };

        // OkHttp runs application interceptors in the order they were added, and the logger comes
        // before the auth interceptor, so the logged request does not yet show the headers set
        // above. Read and connect timeouts are 60 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .addInterceptor(authInterceptor)
                .cache(cache)
                .build();

        // client() and baseUrl() change the passed builder itself before build() captures them, so
        // a builder shared with the other create methods keeps whichever client and URL were set
        // last. The siaga.backend_url system property overrides the default, and Retrofit rejects
        // a base URL whose path lacks a trailing slash.
        return builder.client(client)
                .baseUrl(System.getProperty("siaga.backend_url", "https://functions.example/"))
                .build()
                .create(BackendApi.class);
    }

    /**
     * Same client setup as the backend one, except that requests get a JSON Content-Type and a
     * fixed Authorization value instead of the stored token.
     */
    public FcmApi createFcmService(Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor interceptor) {
        Interceptor authInterceptor = chain -> {
            Request req = chain.request();
            Request newReq = req.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("Authorization", "key=YOUR_FCM_SERVER_KEY")
                    .method(req.method(), req.body())
                    .build();
            return chain.proceed(newReq);
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .addInterceptor(authInterceptor)
                .cache(cache)
                .build();

        // The siaga.fcm_url system property, when set, replaces the default base URL.
        return builder.client(client)
                .baseUrl(System.getProperty("siaga.fcm_url", "https://fcm.googleapis.com/"))
                .build()
                .create(FcmApi.class);
    }

    /**
     * This interceptor only adds a JSON Content-Type header, so the client sets no Authorization
     * header of its own.
     */
    public PlacesApi createMapsService(Retrofit.Builder builder, Cache cache, HttpLoggingInterceptor interceptor) {
        Interceptor authInterceptor = chain -> {
            Request req = chain.request();
            Request newReq = req.newBuilder()
                    .header("Content-Type", "application/json")
                    .method(req.method(), req.body())
                    .build();
            return chain.proceed(newReq);
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .addInterceptor(authInterceptor)
                .cache(cache)
                .build();

        // The siaga.places_url system property overrides the default base URL.
        return builder.client(client)
                .baseUrl(System.getProperty("siaga.places_url", "https://maps.googleapis.com/"))
                .build()
                .create(PlacesApi.class);
    }

    /**
     * Sets only the converter and call adapter and no client or base URL, so each create*Service
     * method must add both before build(). The Gson converter uses the given Gson, so its
     * Timestamp adapter applies to every body these APIs map.
     */
    public Retrofit.Builder createRetrofitBuilder(Gson gson) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Pairs Timestamp with TimestampAdapter. Every API built from a builder made with
     * this Gson shares that mapping.
     */
    public Gson createGson() {
        // Only Timestamp gets a custom adapter, and every other type uses Gson's default
        // reflective mapping.
        return new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
                .create();
    }

    public Cache createHttpCache(File cacheDirectory) {
        // The limit is in bytes: 10,000,000 bytes is about 10 MB, beyond which OkHttp evicts the
        // least recently used entries.
        return new Cache(cacheDirectory, 10000000L);
    }

    public File provideCacheDirectory(Context context) {
        // Only forms the path under the app's cache directory; nothing here creates the folder.
        return new File(context.getCacheDir(), "okhttp_cache");
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        // Each log line goes to Timber at debug level, so it appears only where a Timber tree has
        // been planted.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        // BODY logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public ContactsApi createContactsApi() {
        // A new configuration and client are built on every call, with the AWS SDK's curl-style
        // request logging turned on. None of the OkHttp cache, logger or interceptors above is
        // used by this client.
        ClientConfiguration config = new ClientConfiguration();
        config.setCurlLogging(true);
        ApiClientFactory clientFactory = new ApiClientFactory();
        clientFactory.clientConfiguration(config);
        return clientFactory.build(ContactsApi.class);
    }
}
