package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.app.Activity;
import android.view.View;

/**
 * Unit conversions (dp/sp to px) and screen/view measurements, based on the system display metrics.
 */
public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to px, rounded to the nearest pixel.
     */
    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Widest a centred dialog may be: 80% of the screen width.
     */
    public static int getDialogMaxWidth(Context context) {
        return (int) (getScreenWidth(context) * 0.8);
    }

    /**
     * Height of the status bar from the framework dimension, 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height available to the activity content: the visible window frame, or the screen less the
     * status bar when the context is not an activity.
     */
    public static int getContentHeight(Context context) {
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.height() > 0) {
                return frame.height();
            }
        }
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /**
     * Position of the view on the screen as {x, y}.
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
