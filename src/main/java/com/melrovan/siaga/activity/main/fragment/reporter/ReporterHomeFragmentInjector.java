/*
 * Static setters that put an image loader and a places service straight into a reporter home
 * fragment's package-visible fields, with no checks, overwriting earlier values.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.services.api.PlacesService;

public final class ReporterHomeFragmentInjector {

    public static void injectPicasso(ReporterHomeFragment fragment, Picasso loader) {
        fragment.imageLoader = loader;
    }

    public static void injectGeoService(ReporterHomeFragment fragment, PlacesService geoService) {
        fragment.geoService = geoService;
    }
}
