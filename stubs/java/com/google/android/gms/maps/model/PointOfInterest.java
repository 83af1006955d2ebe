// Stand-in for the Maps SDK's com.google.android.gms.maps.model.PointOfInterest (the served SDK draws
// through Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps.model;

/** A point of interest that was tapped on the map: its position. */
public final class PointOfInterest {
    public final LatLng latLng;

    public PointOfInterest(LatLng latLng) {
        this.latLng = latLng;
    }
}
