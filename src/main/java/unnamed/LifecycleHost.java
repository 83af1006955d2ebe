/*
 * Forwards lifecycle calls to a delegate of type T that is built on demand, holding those calls
 * back until the delegate exists. Calls that must reach the delegate go through dispatchWhenReady,
 * which either applies the action at once or queues it in pendingActions, keeps a copy of any
 * saved-instance Bundle, and asks the subclass to run createDelegate with delegateCallback.
 * onPause, onStop and onDestroy forward directly, or, with no delegate, drop queued actions at or
 * above a matching level. onCreateView returns a FrameLayout that shows an availability error
 * until the delegate's view is added.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class LifecycleHost<T extends LifecycleEvent> {
    /**
     * This stays null until it is set outside the methods shown here. While it is null, lifecycle
     * calls are queued or dropped instead of forwarded.
     */
    public T         delegate;
    /**
     * Holds a copy of the first saved Bundle passed while no delegate existed, with later ones
     * merged in. onSaveInstanceState hands it on, so the state survives until the delegate is
     * built.
     */
    public Bundle savedState;
    /**
     * The same handler, built with this host, is passed to each createDelegate call.
     */
    public final ResultHandler<T> delegateCallback = new DelegateReadyHandler(this);
    /**
     * Created when the first action is queued and kept in arrival order. removeActionsFromState
     * only ever removes from the tail.
     */
    public LinkedList<DelegateAction> pendingActions;

    /**
     * This is called once for each action queued while no delegate exists, so it can run several
     * times before a delegate arrives.
     */
    public abstract void createDelegate(ResultHandler<T> callback);

    public static void buildErrorLayout(FrameLayout layout) {
        // The layout describes the current availability error for this context: the title comes
        // from ErrorTexts.getErrorText and the button label from getActionText.
        PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
        Context context = layout.getContext();
        int detectedError = availability.checkAvailability(context);
        String title = ErrorTexts.getErrorText(context, detectedError);
        String message = ErrorTexts.getActionText(context, detectedError);

        LinearLayout errorLayout = new LinearLayout(layout.getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(errorLayout);

        TextView errorTitle = new TextView(layout.getContext());
        errorTitle.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        errorTitle.setText(title);
        errorLayout.addView(errorTitle);

        Intent resolveErrorIntent = availability.getResolutionIntent(context, detectedError, null);
        // The button is added only when a resolution intent exists. Clicking it hands the context
        // and the intent to StartIntentClickListener.
        if (resolveErrorIntent != null) {
            Button resolveError = new Button(context);
            resolveError.setId(android.R.id.button1);
            resolveError.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            resolveError.setText(message);
            errorLayout.addView(resolveError);
            resolveError.setOnClickListener(new StartIntentClickListener(context, resolveErrorIntent));
        }
    }

    public void showErrorLayout(FrameLayout layout) {
        buildErrorLayout(layout);
    }

    public T getDelegate() {
        return delegate;
    }

    public void onCreate(final Bundle savedInstanceState) {
        dispatchWhenReady(savedInstanceState,
                new DelegateAction() {
                    @Override
                    public void apply(LifecycleEvent delegate) {
                        delegate.onCreate(savedInstanceState);
                    }

                    @Override
                    public int getState() {
                        // State levels order the queued actions: 0 is activity created, 1 is
                        // create, 2 is create view and 5 is resume. The teardown methods trim the
                        // queue against these levels.
                        return 1;
                    }
                });
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The frame is returned in every case, so the caller always has a view to attach.
        final FrameLayout layout = new FrameLayout(inflater.getContext());

        dispatchWhenReady(savedInstanceState,
                new DelegateAction() {
                    @Override
                    public void apply(LifecycleEvent delegate) {
                        // Clears the error layout, if one was added, before inserting the
                        // delegate's view.
                        layout.removeAllViews();
                        layout.addView(delegate.onCreateView(inflater, container, savedInstanceState));
                    }

                    @Override
                    public int getState() {
                        return 2;
                    }
                });

        // If there is still no delegate after dispatch, the action was queued, so the frame shows
        // the availability error in the meantime.
        if (delegate == null) {
            showErrorLayout(layout);
        }

        return layout;
    }

    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        } else {
            // With no delegate, queued actions at level 1 or higher are dropped from the tail. For
            // example, a queue of [0, 1, 2, 5] becomes [0].
            removeActionsFromState(1);
        }
    }

    public void onResume() {
        dispatchWhenReady(null,
                new DelegateAction() {
                    @Override
                    public void apply(LifecycleEvent delegate) {
                        delegate.onResume();
                    }

                    @Override
                    public int getState() {
                        return 5;
                    }
                });
    }

    public void onActivityCreated(final Activity activity, final Bundle attrs,
                                  final Bundle savedInstanceState) {
        dispatchWhenReady(savedInstanceState,
                new DelegateAction() {
                    @Override
                    public void apply(LifecycleEvent delegate) {
                        delegate.onActivityCreated(activity, attrs, savedInstanceState);
                    }

                    @Override
                    public int getState() {
                        return 0;
                    }
                });
    }

    public void onLowMemory() {
        // With no delegate the call is ignored; nothing is queued.
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        } else {
            // Drops queued actions at level 5 or higher. For example, [0, 1, 2, 5] becomes [0, 1,
            // 2].
            removeActionsFromState(5);
        }
    }

    public void onStart() {
        dispatchWhenReady(null,
                new ResumeStateListener(this));
    }

    public void onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        } else if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    public void onRestart() {
        dispatchWhenReady(null,
                new StartCallback(this));
    }

    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        } else {
            // Drops queued actions at level 4 or higher from the tail.
            removeActionsFromState(4);
        }
    }

    public final void dispatchWhenReady(Bundle savedInstanceState, DelegateAction action) {
        // When the delegate exists the action runs at once and the Bundle is not stored.
        if (delegate != null) {
            action.apply(delegate);
        } else {
            if (pendingActions == null) {
                pendingActions = new LinkedList<>();
            }
            pendingActions.add(action);
            if (savedInstanceState != null) {
                // The first Bundle is cloned, so later changes the caller makes to it do not reach
                // savedState. Later Bundles are merged with putAll, and a later key overwrites an
                // earlier one.
                if (savedState == null) {
                    savedState = (Bundle) savedInstanceState.clone();
                } else {
                    savedState.putAll(savedInstanceState);
                }
            }
            // createDelegate is requested again on each queued call, not only on the first.
            createDelegate(delegateCallback);
        }
    }

    public final void removeActionsFromState(int state) {
        // Pops from the tail while the newest queued action's level is at least state, and stops
        // at the first lower level. As a result, an action queued before a lower-level one stays
        // even if its own level is higher.
        while (!pendingActions.isEmpty() && pendingActions
                .getLast()
                .getState() >= state) {
            pendingActions.removeLast();
        }
    }

    public interface DelegateAction {
        /**
         * apply receives the delegate typed as LifecycleEvent, and getState gives the level used
         * for trimming the queue.
         */
        void apply(LifecycleEvent delegate);

        int getState();
    }
}
