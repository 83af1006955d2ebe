/*
 * Holds an activity-created event so it can be run later: execute wraps the activity with
 * ObjectWrapper and passes it, the saved-state bundle and the inherited timestamp to the delegate
 * looked up from the host's owner.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

public final class ActivityCreatedCallback extends ActivityCallbacks.ActivityCallbackStub {
    public final ActivityCallbacks.ActivityCallbackOwner host;
    public final Activity activity;
    public final Bundle savedState;

    public ActivityCreatedCallback(ActivityCallbacks.ActivityCallbackOwner activityCallbackOwner, Activity activity, Bundle bundle) {
        // The stub's outer instance is the host's owner, so it must be given explicitly before the
        // fields are set.
        activityCallbackOwner.owner.super();
        this.host = activityCallbackOwner;
        this.activity = activity;
        this.savedState = bundle;
    }

    @Override
    public final void execute() throws RemoteException {
        ActivityCallbacks.getDelegate(this.host.owner).onActivityCreated(ObjectWrapper.wrap(this.activity), this.savedState, timestamp);
    }
}
