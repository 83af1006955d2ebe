// Stand-in for Places SDK's com.google.android.libraries.places.api.net.PlacesClient
// (the Places SDK usable with this build is not served by Maven Central).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** Place search and lookup; made by Places.createClient. */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
