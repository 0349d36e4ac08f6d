package com.melrovan.siaga.di;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class PicassoModule {

    /**
     * The context argument goes straight into the builder. The downloader is attached before the
     * final call.
     */
    public com.e.b.t createPicasso(Context context, com.c.a.a_2 downloader) {
        return new com.e.b.t.a_2(context)
                .a(downloader)
                .a();
    }

    /**
     * Both duration settings are 60 seconds. The cache and client arguments are added to this one
     * builder.
     */
    public com.c.a.a_2 createDownloader(okhttp3.a.a_2 cache, okhttp3.c_2 client) {
        okhttp3.x okHttpClient = new okhttp3.x.a_2()
                .b(60L, TimeUnit.SECONDS)
                .a(60L, TimeUnit.SECONDS)
                .a(true)
                .a(cache)
                .a(client)
                .a();

        return new com.c.a.a_2(okHttpClient);
    }
}
