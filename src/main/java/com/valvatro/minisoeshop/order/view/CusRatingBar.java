/*
 * Rating bar that reports when a finger goes down on it and when it comes up, to an optional
 * listener, before the base bar handles the touch.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xl.ratingbar.MyRatingBar;

public class CusRatingBar extends com.xl.ratingbar.MyRatingBar {
    public CusRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RatingTouchListener touchListener;
    public CusRatingBar setRatingTouchListener(RatingTouchListener listener) {
        touchListener = listener;
        return this;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches pass straight to the base bar. Only ACTION_DOWN and
        // ACTION_UP are reported, not move or cancel.
        if (touchListener != null) {
            switch (event.getAction()) {
                // 按下
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchDown();
                    break;
                // 抬起
                case MotionEvent.ACTION_UP:
                    touchListener.onTouchUp();
                    break;
            }
        }
        // The base bar's own handling and its return value are left unchanged, so the rating still
        // follows the finger.
        return super.onTouchEvent(event);
    }
    /**
     RatingBar 触摸监听器
     */
    public interface RatingTouchListener {
        void onTouchDown();
        void onTouchUp();
    }
}
