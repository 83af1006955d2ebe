// Stand-in for the Maps SDK's com.google.android.gms.maps.CameraUpdateFactory (the served SDK draws
// through Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
