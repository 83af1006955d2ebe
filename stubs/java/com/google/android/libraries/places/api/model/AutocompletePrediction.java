// Stand-in for Places SDK's com.google.android.libraries.places.api.model.AutocompletePrediction
// (the Places SDK usable with this build is not served by Maven Central).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

/** One suggestion of a place search. */
public final class AutocompletePrediction {
    private final String placeId;
    private String primaryText = "";
    private String secondaryText = "";

    private AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public static Builder builder(String placeId) {
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The place's name; {@code matchStyle} is not applied (no matched ranges are known). */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    /** Builds a prediction. */
    public static final class Builder {
        private final AutocompletePrediction prediction;

        Builder(String placeId) {
            prediction = new AutocompletePrediction(placeId);
        }

        public Builder setPrimaryText(String primaryText) {
            prediction.primaryText = primaryText == null ? "" : primaryText;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            prediction.secondaryText = secondaryText == null ? "" : secondaryText;
            return this;
        }

        public AutocompletePrediction build() {
            return prediction;
        }
    }
}
