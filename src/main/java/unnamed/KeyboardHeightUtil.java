package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the space the system keeps at the bottom of the window (navigation bar, or the soft
 * keyboard when it is open) and reports its height and the navigation bar color.
 */
public class KeyboardHeightUtil {

    /**
     * Receives the bottom inset: isShow when it is taller than a navigation bar would be.
     */
    public interface KeyboardHeightListener {
        void onHeightChanged(boolean isShow, int height, int color);
    }

    /**
     * Reports after every layout of the activity's decor view in which the bottom height changed.
     */
    public static void register(final Activity activity, final KeyboardHeightListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                int height = Math.max(0, decorView.getHeight() - frame.bottom);
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                boolean isShow = height > decorView.getHeight() / 4;
                listener.onHeightChanged(isShow, height, activity.getWindow().getNavigationBarColor());
            }
        });
    }
}
