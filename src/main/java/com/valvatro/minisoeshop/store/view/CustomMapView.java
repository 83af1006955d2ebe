/*
 * Map view that keeps an enclosing scrolling container from taking over gestures while a finger is
 * on the map. On ACTION_DOWN it tells parentView, or its direct parent when parentView is null, to
 * stop intercepting; on ACTION_UP it allows interception again. The event then goes on to MapView
 * as usual.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    public ViewParent parentView;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only ACTION_DOWN and ACTION_UP change the parent's state; moves and other actions pass
        // through unchanged.
        switch (action){
            case MotionEvent.ACTION_DOWN:
                if (parentView == null){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:

                if (parentView == null){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Passing null makes touch handling fall back to the map's direct parent.
     */
    public void setViewParent(@Nullable ViewParent parentView){
        this.parentView = parentView;
    }
}
