// Stand-in for the Maps SDK's com.google.android.gms.maps.CameraUpdate (the served SDK draws through
// Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory: the new target (the blank map has no scale to zoom). */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
