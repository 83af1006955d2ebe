/*
 * Subclasses RecyclerView to read and stop its vertical fling by reaching private fields of the
 * list's fling helper through reflection. Each constructor calls initReflection, and stopFling and
 * getVelocityY call it again before use, so the three public fields are looked up afresh each
 * time. Lookup failures are only printed.
 */
package com.valvatro.minisoeshop.mainPage.view.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class BaseRecyclerView extends RecyclerView {
    /**
     * These three are filled only by initReflection and stay null if a lookup fails before
     * reaching them.
     */
    public OverScroller scroller;
    public Object verticalScrollerState;
    public Field currVelocityField;


    public BaseRecyclerView(@NonNull Context context) {
        super(context);
        initReflection();
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initReflection();
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReflection();
    }

    // Reaches the fling OverScroller and its vertical velocity field through reflection.
    public void initReflection() {
        try {
            Field field = RecyclerView.class.getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            Object mViewFlinger = field.get(this);
            if (mViewFlinger != null) {
                Field scrollerField = mViewFlinger.getClass().getDeclaredField("mOverScroller");
                scrollerField.setAccessible(true);
                // Assigns only when the field holds an OverScroller; otherwise scroller keeps
                // whatever it held before.
                if (scrollerField.get(mViewFlinger) instanceof OverScroller) {
                    scroller = (OverScroller) scrollerField.get(mViewFlinger);
                }
            }

            Field verticalScrollerStateField = OverScroller.class.getDeclaredField("mScrollerY");
            verticalScrollerStateField.setAccessible(true);
            // If scroller is still null, reading an instance field throws here, the catch below
            // takes it, and currVelocityField is not set.
            verticalScrollerState = verticalScrollerStateField.get(scroller);

            if (verticalScrollerState != null) {
                currVelocityField = verticalScrollerState.getClass().getDeclaredField("mCurrVelocity");
                currVelocityField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stopFling() {
        // After forceFinished ends the fling, the stored vertical velocity is also set to 0, so a
        // following getVelocityY returns 0.
        initReflection();
        try {
            this.scroller.forceFinished(true);
            currVelocityField.set(verticalScrollerState, 0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public int getVelocityY() {
        int velocity = 0;
        initReflection();
        try {
            // The stored velocity is a float; the int cast truncates toward zero, so 1234.7 gives
            // 1234. Any exception leaves the result at 0.
            velocity = (int) ((float) currVelocityField.get(verticalScrollerState));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return velocity;
    }
}
