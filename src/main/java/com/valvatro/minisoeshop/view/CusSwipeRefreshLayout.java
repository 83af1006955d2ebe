/*
 * A SwipeRefreshLayout that lets mostly horizontal drags reach its children. Once a move goes
 * beyond the touch slop sideways and is wider than it is tall, every later move of that gesture
 * returns false without asking the parent class, until the next down, up or cancel.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CusSwipeRefreshLayout extends SwipeRefreshLayout {
    public float downX;
    public float downY;
    /**
     * Set when the current gesture has been handed to the children, which is the reverse of what
     * its name suggests.
     */
    public boolean intercepted;
    public int touchSlop;

    /**
     * This constructor leaves touchSlop at 0, so any move that is more horizontal than vertical
     * gives the gesture up.
     */
    public CusSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public CusSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // getAction keeps pointer-index bits, so secondary-pointer events match no case and go
        // straight to super.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                downX = ev.getX();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    return false;
                }
                float extraX = Math.abs(ev.getX() - downX);
                float extraY = Math.abs(ev.getY() - downY);


                // 横向滑动时不拦截，交给子 View 处理
                if (extraX > touchSlop && extraX > extraY) {

                    intercepted = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                intercepted = false;
                break;

        }
        return super.onInterceptTouchEvent(ev);

    }
}
