/*
 * Receives a chosen Place with a flag marking it final, and receives lists of autocomplete
 * predictions as they load.
 */
package unnamed;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public interface PlaceSearchCallback {
    void onPlaceSelected(boolean isFinal, Place place);

    void onPredictionsLoaded(List<AutocompletePrediction> predictions);
}
