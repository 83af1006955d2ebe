/*
 * Pending event for a Bundle reply that is never retried.
 */
package unnamed;

import android.os.Bundle;

public final class BundleTask extends PendingEvent<Bundle> {
    public BundleTask(int id, int type, Bundle bundle) {
        super(id, 1, bundle);
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Completes with the reply's "data" sub-bundle, or with Bundle.EMPTY when that is absent,
        // so the result is never null.
        Bundle dataBundle = bundle.getBundle("data");
        if (dataBundle == null) {
            dataBundle = Bundle.EMPTY;
        }
        complete(dataBundle);
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }
}
