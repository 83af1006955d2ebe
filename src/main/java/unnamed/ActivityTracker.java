package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activity in the foreground, for code that has no screen of its own (popups shown
 * from callbacks, starts from the application context).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance;

    private Activity currentActivity;

    private boolean tracking;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the activity current and, the first time, follows the application's activities from
     * then on. The shared instance holds the state, whichever instance this is called on.
     */
    public void track(Activity activity) {
        ActivityTracker tracker = getInstance();
        tracker.currentActivity = activity;
        if (!tracker.tracking) {
            tracker.tracking = true;
            activity.getApplication().registerActivityLifecycleCallbacks(tracker);
        }
    }

    /**
     * The last resumed activity that is not destroyed yet, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
