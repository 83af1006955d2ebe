/*
 * Lifecycle step that forwards an activity's save-instance-state event to the callbacks held by
 * the owner. It sends the wrapped activity, its out-state and the inherited timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class SaveStateCallback extends MeasurementClient.LifecycleCallbackStub {
    public final MeasurementClient.ActivityCallbackOwner binderWrapper;
    public final Activity activity;
    public final OutState outState;

    public SaveStateCallback(MeasurementClient.ActivityCallbackOwner binderWrapper, Activity activity, OutState bundle) {
        // LifecycleCallbackStub is an inner class, so its enclosing instance is supplied
        // explicitly as binderWrapper.activityCallbacks.
        binderWrapper.activityCallbacks.super();
        this.binderWrapper = binderWrapper;
        this.activity = activity;
        this.outState = bundle;
    }

    @Override
    public final void onSaveInstanceState() throws RemoteException {
        MeasurementClient.getCallbacks(binderWrapper.activityCallbacks).onActivitySaveInstanceState(ObjectWrapperImpl.wrap(activity), outState, timestamp);
    }
}
