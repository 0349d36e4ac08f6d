package com.melrovan.siaga.adapter;

import com.e.b.t;

public final class CommunityListAdapterInjector {

    /**
     * Sets the package-private field directly; called from the component's inject.
     */
    public static void inject(final CommunityListAdapter instance, final t picasso) {
        instance.picasso = picasso;
    }

}
