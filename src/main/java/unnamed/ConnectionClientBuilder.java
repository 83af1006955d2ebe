/*
 * Builds a ConfiguredClient and uses ClientOptions.DEFAULT when no options object is given.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ConnectionClientBuilder extends ApiSpec.ClientFactory {
    @Override
    public final ApiSpec.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object obj, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener onConnectionFailedListener) {
        ClientOptions options;
        // A non-null obj of another type makes this cast throw ClassCastException.
        if ((ClientOptions) obj == null) {
            options = ClientOptions.DEFAULT;
        } else {
            options = (ClientOptions) obj;
        }
        return new ConfiguredClient(context, looper, true, clientSettings, options, connectionCallbacks, onConnectionFailedListener);
    }
}
