// Stand-in for Places SDK's com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
// (the Places SDK usable with this build is not served by Maven Central).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

/** A place search: the typed text, limited to a country. */
public final class FindAutocompletePredictionsRequest {
    private String query;
    private String country;
    private AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    /** Two-letter country code (ISO 3166-1), or null for any. */
    public String getCountry() {
        return country;
    }

    /** Builds a request. */
    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            request.country = country;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            request.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return request;
        }
    }
}
