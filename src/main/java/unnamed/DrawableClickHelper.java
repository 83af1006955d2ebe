package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Taps on the end (right) compound drawable of a TextView.
 */
public class DrawableClickHelper {

    public interface OnDrawableClickListener {
        void onDrawableClick(View view, Drawable drawableEnd);
    }

    /**
     * Calls the listener when a touch ends inside the end drawable's area; other touches are left
     * to the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setOnDrawableClickListener(final TextView textView, final OnDrawableClickListener listener) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable end = textView.getCompoundDrawables()[2];
                if (end == null || event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                int start = textView.getWidth() - textView.getPaddingRight() - end.getBounds().width();
                if (event.getX() >= start) {
                    listener.onDrawableClick(v, end);
                    return true;
                }
                return false;
            }
        });
    }
}
