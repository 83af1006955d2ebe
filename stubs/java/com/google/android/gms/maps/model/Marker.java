// Stand-in for the Maps SDK's com.google.android.gms.maps.model.Marker (the served SDK draws through
// Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps.model;

/** A marker that a map holds, made by GoogleMap.addMarker. */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
