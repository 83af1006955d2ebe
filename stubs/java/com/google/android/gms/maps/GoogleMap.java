// Stand-in for the Maps SDK's com.google.android.gms.maps.GoogleMap (the served SDK draws through
// Google Play services, which the Robolectric host lacks). It keeps the camera, the markers and the
// listeners and draws nothing; a tap on its blank view is a tap on the point at the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

/** A map, handed out by MapView.getMapAsync and SupportMapFragment.getMapAsync. */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private OnPoiClickListener onPoiClickListener;

    /** Told the point of interest that was tapped. */
    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    GoogleMap() {
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The blank map draws no location dot either way. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        onPoiClickListener = listener;
    }

    /** A tap on the map's view: the point at the camera target goes to the listener. */
    void onTap() {
        if (onPoiClickListener != null && cameraTarget != null) {
            onPoiClickListener.onPoiClick(new PointOfInterest(cameraTarget));
        }
    }
}
