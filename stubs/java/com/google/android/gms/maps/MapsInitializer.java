// Stand-in for the Maps SDK's com.google.android.gms.maps.MapsInitializer (the served SDK draws through
// Google Play services, which the Robolectric host lacks). This map needs no Play services: it is always ready.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/** Readies the maps SDK before maps are used. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** ConnectionResult.SUCCESS once the SDK can make maps. */
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
