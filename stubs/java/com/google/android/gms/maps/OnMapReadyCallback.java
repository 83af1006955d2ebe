// Stand-in for the Maps SDK's com.google.android.gms.maps.OnMapReadyCallback (the served SDK draws
// through Google Play services, which the Robolectric host lacks).
package com.google.android.gms.maps;

/** Told the map once it is ready, on the main thread. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
