package unnamed;

import android.content.Context;

/**
 * Whether the map can be shown: the map view needs Google Play services on the device.
 */
public class MapAvailability {
    public static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static boolean isAvailable(Context context) {
        return IntentNavigator.isPackageInstalled(context, PLAY_SERVICES_PACKAGE);
    }
}
