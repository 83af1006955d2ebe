// Stand-in for the Maps SDK's com.google.android.gms.maps.model.MarkerOptions (the served SDK draws
// through Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps.model;

/** What a marker is made from: its position. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
