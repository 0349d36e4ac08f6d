// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), only the called members.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts Fabric kits; the stand-in's kits need no start, as there is no Fabric service to report to. */
public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    /** Initialises Fabric once with the given kits; later calls return the first instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        // The context and kits are ignored here, while Fabric itself starts each kit it is given.
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
