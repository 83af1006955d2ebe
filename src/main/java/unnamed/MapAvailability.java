package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;

/**
 * Whether the map can be shown: the maps SDK initializes only where it can draw (Google's needs
 * Google Play services on the device).
 */
public class MapAvailability {
    public static boolean isAvailable(Context context) {
        return MapsInitializer.initialize(context) == ConnectionResult.SUCCESS;
    }
}
