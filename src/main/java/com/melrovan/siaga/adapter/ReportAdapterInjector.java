package com.melrovan.siaga.adapter;

import com.e.b.t;

public final class ReportAdapterInjector {

    /**
     * Sets the package-private field directly; called from the component's inject.
     */
    public static void inject(final ReportAdapter instance, final t picasso) {
        instance.picasso = picasso;
    }

}
