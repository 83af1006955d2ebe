package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Small list helpers: empty views for adapters, item change animations, touch hit tests.
 */
public class AdapterEmptyBinder {

    /**
     * Turns the list's item change animation (the blink on notifyItemChanged) on or off.
     */
    public static void setAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(enabled);
        }
    }

    /**
     * Gives the adapter a blank empty view heightDp high, shown while it has no data.
     */
    public static void bindAdapter(Context context, BaseQuickAdapter<?, ?> adapter, float heightDp) {
        View emptyView = new View(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? DensityUtils.dp2px(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setEmptyView(emptyView);
    }

    /**
     * The same with a collapsed (wrap-content) empty view.
     */
    public static void bindAdapter(Context context, BaseQuickAdapter<?, ?> adapter) {
        bindAdapter(context, adapter, 0f);
    }

    /**
     * True when the event's screen position falls inside the view.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
