package com.melrovan.siaga.adapter;

import com.e.b.t;

public final class CommunityIconAdapterInjector {

    /**
     * Sets the package-private field directly; called from the component's inject.
     */
    public static void inject(final CommunityIconAdapter instance, final t picasso) {
        instance.picasso = picasso;
    }

}
