// Stand-in for the Maps SDK's com.google.android.gms.maps.model.LatLng (the served SDK draws through
// Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
