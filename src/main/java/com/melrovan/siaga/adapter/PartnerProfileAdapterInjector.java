/*
 * Assigns the adapter's injected Picasso field directly; package access lets it write the field
 * without a setter.
 */
package com.melrovan.siaga.adapter;

import com.squareup.picasso.Picasso;

public final class PartnerProfileAdapterInjector {

    public static void inject(final PartnerProfileAdapter instance, final Picasso picasso) {
        instance.picasso = picasso;
    }

}
