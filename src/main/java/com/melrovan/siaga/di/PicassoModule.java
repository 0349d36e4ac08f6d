/*
 * Constructs Picasso and its OkHttp-backed downloader; createDownloader builds a fresh
 * OkHttpClient per call, and createPicasso wraps whichever downloader it is handed.
 */
package com.melrovan.siaga.di;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class PicassoModule {

    public Picasso createPicasso(Context context, OkHttp3Downloader downloader) {
        return new Picasso.Builder(context)
                .downloader(downloader)
                .build();
    }

    /**
     * Both duration settings are 60 seconds. The interceptor and cache arguments are added to this
     * one builder.
     */
    public OkHttp3Downloader createDownloader(HttpLoggingInterceptor loggingInterceptor, Cache cache) {
        // Lets OkHttp retry a request after a failed connection instead of surfacing the error at
        // once.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build();

        // Picasso fetches images through this client, so the timeouts, retry, logging and cache
        // set above all apply to image loads.
        return new OkHttp3Downloader(okHttpClient);
    }
}
