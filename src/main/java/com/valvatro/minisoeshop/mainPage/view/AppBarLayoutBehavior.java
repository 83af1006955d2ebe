/*
 * Extends the app bar behavior so that a new touch stops any fling that is still moving the app
 * bar. The superclass keeps its fling runnable and scroller in non-public fields. The first
 * layoutDependsOn call for an app bar therefore looks them up by reflection and caches the field
 * and the scroller. onInterceptTouchEvent then calls stopFling on each ACTION_DOWN, which cancels
 * the posted runnable and aborts the scroller before the superclass handles the touch.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

import unnamed.LogUtils;

/**
 * App bar layout behaviour.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    public AppBarLayoutBehavior() {
        super();
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarLayout appBarLayout;
    public Field flingRunnableField;
    public OverScroller scroller;
    public Runnable flingRunnable;


    /**
     * Gets fling runnable field.
     *
     * @return the fling runnable field
     * @throws NoSuchFieldException the no such field exception
     */
    public final Field getFlingRunnableField() throws NoSuchFieldException {
        try {
            // Looks two classes above the runtime class for a field named mFlingRunnable. If it is
            // absent, it tries flingRunnable three classes above this class. A second
            // NoSuchFieldException propagates to the caller.
            return this.getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            return AppBarLayoutBehavior.class.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
        }
    }

    /**
     * Gets scroller field.
     *
     * @return the scroller field
     * @throws NoSuchFieldException the no such field exception
     */
    public final Field getScrollerField() throws NoSuchFieldException {
        try {
            // Same two-step lookup as getFlingRunnableField, first for mScroller and then for
            // scroller.
            return this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            return AppBarLayoutBehavior.class.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View dependency) {
        // Reflection runs only when a different app bar arrives, so repeated layout passes reuse
        // the cached field and scroller. On failure the exception is printed and the fields keep
        // their earlier values.
        if (appBarLayout != child) {
            this.appBarLayout = child;
            try {
                flingRunnableField = getFlingRunnableField();
                flingRunnableField.setAccessible(true);

                Field scrollerField = getScrollerField();
                scrollerField.setAccessible(true);
                // The scroller object is read once here, and stopFling uses this cached reference
                // rather than reading the field again.
                scroller = (OverScroller) scrollerField.get(this);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        Log.d("AppBarLayoutBehavior", "onInterceptTouchEvent");
        int action = ev.getActionMasked();
        // Only a finger going down stops the fling; moves and ups go straight to the superclass.
        if (action == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public final void stopFling(AppBarLayout abl) {
        try {
            flingRunnable = (Runnable) flingRunnableField.get(this);
            if (flingRunnable != null) {
                LogUtils.log("存在flingRunnable");
                // Removing the callback stops the pending fling step, and clearing the field
                // leaves the superclass holding no runnable.
                abl.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            // The scroller is aborted separately, and only when it is still running.
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
