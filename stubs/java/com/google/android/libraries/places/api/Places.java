// Stand-in for Places SDK's com.google.android.libraries.places.api.Places (the Places SDK usable
// with this build is not served by Maven Central). The client searches with the platform
// Geocoder: a prediction's id is "geo:<latitude>,<longitude>", and fetchPlace answers from it.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Entry point: {@code Places.initialize(ctx, apiKey)}, then {@code Places.createClient(ctx)}. */
public final class Places {
    private static final int MAX_RESULTS = 5;
    private static final int TIMEOUT_SECONDS = 30;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        // The key is only checked for null by createClient and is never sent anywhere, because the
        // Geocoder needs none; the real SDK uses it to authorize each request.
        Places.apiKey = apiKey;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new GeocoderPlacesClient(context.getApplicationContext());
    }

    /** One Geocoder query in its blocking (before API 33) and listener forms. */
    private interface Lookup {
        List<Address> now(Geocoder geocoder) throws IOException;

        void async(Geocoder geocoder, Geocoder.GeocodeListener listener);
    }

    /** Answers with android.location.Geocoder, off the main thread. */
    private static final class GeocoderPlacesClient implements PlacesClient {
        private final Context context;

        GeocoderPlacesClient(Context context) {
            this.context = context;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
            return Tasks.call(EXECUTOR, new Callable<FindAutocompletePredictionsResponse>() {
                @Override
                public FindAutocompletePredictionsResponse call() throws Exception {
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    String query = request.getQuery();
                    if (query != null && !query.trim().isEmpty()) {
                        for (Address address : geocode(query)) {
                            if (!address.hasLatitude() || !address.hasLongitude()) {
                                continue;
                            }
                            // The country filter runs only after the Geocoder has returned its at
                            // most MAX_RESULTS addresses, so it can only drop results: five hits
                            // in another country give an empty list. In the real SDK the country
                            // restricts the search itself.
                            if (request.getCountry() != null && !request.getCountry().equalsIgnoreCase(address.getCountryCode())) {
                                continue;
                            }
                            predictions.add(AutocompletePrediction.builder(placeId(address.getLatitude(), address.getLongitude()))
                                    .setPrimaryText(name(address))
                                    .setSecondaryText(addressLine(address))
                                    .build());
                        }
                    }
                    return FindAutocompletePredictionsResponse.newInstance(predictions);
                }
            });
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request) {
            return Tasks.call(EXECUTOR, new Callable<FetchPlaceResponse>() {
                @Override
                public FetchPlaceResponse call() throws Exception {
                    LatLng latLng = parsePlaceId(request.getPlaceId());
                    // Id and position are set whatever fields the request named, and name and
                    // address are set too whenever an address is found; the real SDK fills only
                    // the requested fields.
                    Place.Builder place = Place.builder().setId(request.getPlaceId()).setLatLng(latLng);
                    // Name and address come from the address nearest to the point, so they can
                    // differ from the prediction's primary text for the same id; the real SDK
                    // returns the place's own name and address.
                    List<Address> found = reverseGeocode(latLng);
                    if (!found.isEmpty()) {
                        place.setName(name(found.get(0))).setAddress(addressLine(found.get(0)));
                    }
                    return FetchPlaceResponse.newInstance(place.build());
                }
            });
        }

        private List<Address> geocode(final String query) throws ApiException {
            return lookUp(new Lookup() {
                @Override
                @SuppressWarnings("deprecation")
                public List<Address> now(Geocoder geocoder) throws IOException {
                    return geocoder.getFromLocationName(query, MAX_RESULTS);
                }

                @Override
                public void async(Geocoder geocoder, Geocoder.GeocodeListener listener) {
                    geocoder.getFromLocationName(query, MAX_RESULTS, listener);
                }
            });
        }

        private List<Address> reverseGeocode(final LatLng latLng) throws ApiException {
            return lookUp(new Lookup() {
                @Override
                @SuppressWarnings("deprecation")
                public List<Address> now(Geocoder geocoder) throws IOException {
                    return geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                }

                @Override
                public void async(Geocoder geocoder, Geocoder.GeocodeListener listener) {
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, listener);
                }
            });
        }

        /** Runs a Geocoder query on this (background) thread; API 33+ through its listener form. */
        private List<Address> lookUp(Lookup lookup) throws ApiException {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            final List<Address> found = new ArrayList<>();
            try {
                if (Build.VERSION.SDK_INT < 33) {
                    List<Address> result = lookup.now(geocoder);
                    if (result != null) {
                        found.addAll(result);
                    }
                    return found;
                }
                final CountDownLatch done = new CountDownLatch(1);
                final String[] error = new String[1];
                lookup.async(geocoder, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        found.addAll(addresses);
                        done.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        error[0] = errorMessage == null ? "geocoder error" : errorMessage;
                        done.countDown();
                    }
                });
                if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    throw new ApiException(new Status(CommonStatusCodes.TIMEOUT, "geocoder timeout"));
                }
                if (error[0] != null) {
                    throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, error[0]));
                }
                return found;
            } catch (IOException e) {
                throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ApiException(new Status(CommonStatusCodes.INTERRUPTED, "interrupted"));
            }
        }

        private static String placeId(double latitude, double longitude) {
            return "geo:" + latitude + "," + longitude;
        }

        private static LatLng parsePlaceId(String placeId) throws ApiException {
            try {
                String[] parts = placeId.substring("geo:".length()).split(",");
                return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            } catch (RuntimeException e) {
                throw new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "unknown place id " + placeId));
            }
        }

        private static String name(Address address) {
            if (address.getFeatureName() != null) {
                return address.getFeatureName();
            }
            return addressLine(address);
        }

        private static String addressLine(Address address) {
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                return address.getAddressLine(0);
            }
            return address.getLocality() != null ? address.getLocality() : "";
        }
    }
}
