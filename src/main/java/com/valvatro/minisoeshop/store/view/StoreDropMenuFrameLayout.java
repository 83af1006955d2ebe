/*
 * Frame that lets an outside listener watch the touch events reaching its own onTouchEvent,
 * without changing how those events are handled.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description: 店铺下拉栏的容器
 */
public class StoreDropMenuFrameLayout extends FrameLayout {
    public OnCusTouchListener cusTouchListener;

    public StoreDropMenuFrameLayout(@NonNull Context context) {
        super(context);
    }

    public StoreDropMenuFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreDropMenuFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees each event before the frame's default handling, and it cannot consume
        // the event.
        if (cusTouchListener != null) {
            cusTouchListener.onTouchEvent(event);
        }
        // Consumption is decided by FrameLayout alone. onTouchEvent is reached only for events no
        // child consumed, and if ACTION_DOWN is not consumed here, Android sends no further events
        // of that gesture.
        return super.onTouchEvent(event);
    }

    public void setOnCusTouchListener(OnCusTouchListener cusTouchListener) {
        this.cusTouchListener = cusTouchListener;
    }

    public interface OnCusTouchListener {
        /**
         * touch触摸事件回调
         *
         * @param event 触摸事件
         */
        public void onTouchEvent(MotionEvent event);

    }
}
