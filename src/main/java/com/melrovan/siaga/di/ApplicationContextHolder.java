/*
 * Keeps only the application context of whatever Context it is given, so no shorter-lived context
 * is retained.
 */
package com.melrovan.siaga.di;

import android.content.Context;

public class ApplicationContextHolder {

    private Context context;

    public ApplicationContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
