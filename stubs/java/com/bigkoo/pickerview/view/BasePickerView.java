// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by Maven Central).
// The picker is a full-window overlay (dimmed with the outside colour) added to the activity's
// content view, with the custom layout at the bottom; a tap on the dimmed part dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/** Shows and hides a picker. */
public abstract class BasePickerView {
    protected final Context context;
    protected final FrameLayout rootView;
    protected ViewGroup contentContainer;
    private boolean showing;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, int outSideColor) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View content = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, rootView, false) : new LinearLayout(context);
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, params);
        contentContainer = content instanceof ViewGroup ? (ViewGroup) content : rootView;
        if (customListener != null) {
            customListener.customLayout(content);
        }
    }

    /** The ViewGroup (id {@code idName} in the custom layout, else the layout itself) that takes the wheels. */
    protected ViewGroup findWheelContainer(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View found = id != 0 ? contentContainer.findViewById(id) : null;
        return found instanceof ViewGroup ? (ViewGroup) found : contentContainer;
    }

    public void show() {
        if (showing) {
            return;
        }
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        ViewGroup decor = activity.findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
