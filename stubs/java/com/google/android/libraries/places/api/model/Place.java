// Stand-in for Places SDK's com.google.android.libraries.places.api.model.Place
// (the Places SDK usable with this build is not served by Maven Central).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place: id, name, address, position. */
public final class Place {
    private String id;
    private String name;
    private String address;
    private LatLng latLng;

    /** The fields a request asks for. */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private Place() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** Builds a place. */
    public static final class Builder {
        private final Place place = new Place();

        public Builder setId(String id) {
            place.id = id;
            return this;
        }

        public Builder setName(String name) {
            place.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            place.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            place.latLng = latLng;
            return this;
        }

        public Place build() {
            return place;
        }
    }
}
