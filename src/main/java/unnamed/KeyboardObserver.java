/*
 * Detects the soft keyboard by checking every global layout of an activity's decor view, comparing
 * the visible frame's bottom with the root view's height. keyboardHeight carries the state between
 * layouts: zero means closed, and any other value is the height seen when it opened. Each
 * transition reports once, so a height change while the keyboard stays open reports nothing. A
 * listener set through setListener hears only transitions after it is set.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: the visible part of the window shrinking by more than
 * a fifth of the screen counts as the keyboard opening.
 */
public class KeyboardObserver {

    public View rootView;
    public OnKeyboardListener listener;
    public int keyboardHeight;

    public KeyboardObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                int height = screenHeight - visible.bottom;
                // For example, on a 2000-pixel root with the visible bottom at 1200, the height is
                // 800, which is above 400, so the keyboard counts as shown. A 120-pixel navigation
                // bar stays below the threshold.
                boolean shown = height > screenHeight / 5;
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    if (listener != null) {
                        listener.onKeyboardShow(height);
                    }
                } else if (!shown && keyboardHeight != 0) {
                    // On hide the listener gets the height stored at opening, because the current
                    // gap has already shrunk.
                    int lastHeight = keyboardHeight;
                    keyboardHeight = 0;
                    if (listener != null) {
                        listener.onKeyboardHide(lastHeight);
                    }
                }
            }
        });
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardListener {

        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }
}
