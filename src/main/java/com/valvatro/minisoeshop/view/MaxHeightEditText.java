package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

/**
 * A multi-line EditText (height capped by android:maxHeight) inside a scroll view: while a touch
 * scrolls the text itself, the bound scroll view is kept from taking the gesture.
 */
public class MaxHeightEditText extends AppCompatEditText {
    public NestedScrollView scrollView;

    public MaxHeightEditText(Context context) {
        super(context);
    }

    public MaxHeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            boolean textScrolls = canScrollVertically(1) || canScrollVertically(-1);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else if (textScrolls) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
