package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * "Added to cart" animation: a copy of the tapped goods image (or a small red dot) flies along an
 * arc into the cart icon, shrinking on the way, and is removed when it lands.
 */
public class CartFlyAnimator {

    public static final long DURATION = 600L;

    public Context context;
    public View startView;
    public View endView;

    public CartFlyAnimator(Context context) {
        this.context = context;
    }

    /**
     * Remembers the views of the next flight; start() flies it.
     */
    public void prepare(View startView, View endView) {
        this.startView = startView;
        this.endView = endView;
    }

    /**
     * Flies the views given to prepare; does nothing before prepare.
     */
    public void start() {
        flyToCart(startView, endView, null);
    }

    /**
     * Flies a copy of startView into endView. listener may be null; it also hears the end when
     * there is nothing to fly.
     */
    public void flyToCart(View startView, View endView, FlyEndListener listener) {
        ViewGroup container = startView == null ? null : findContainer(startView);
        if (container == null || endView == null) {
            if (listener != null) {
                listener.finish();
            }
            return;
        }
        ImageView flyView = new ImageView(context);
        Drawable image = startView instanceof ImageView ? ((ImageView) startView).getDrawable() : null;
        if (image != null) {
            // A drawable draws in one view only, so the flying copy gets its own.
            flyView.setImageDrawable(image.getConstantState() == null ? image : image.getConstantState().newDrawable());
        } else if (startView.getWidth() > 0 && startView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(startView.getWidth(), startView.getHeight(), Bitmap.Config.ARGB_8888);
            startView.draw(new Canvas(bitmap));
            flyView.setImageBitmap(bitmap);
        }
        int[] start = new int[2];
        int[] end = new int[2];
        startView.getLocationOnScreen(start);
        endView.getLocationOnScreen(end);
        // Lands on the centre of the cart icon.
        end[0] += endView.getWidth() / 2 - startView.getWidth() / 2;
        end[1] += endView.getHeight() / 2 - startView.getHeight() / 2;
        fly(container, flyView, Math.max(startView.getWidth(), 1), Math.max(startView.getHeight(), 1),
                start, end, listener);
    }

    /**
     * Flies a small red dot between two screen points, as given by DensityUtils.getViewLocation.
     */
    public void startAnimation(int[] startLocation, int[] endLocation) {
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup container = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#E72722"));
        View dotView = new View(context);
        dotView.setBackground(dot);
        int[] start = {startLocation[0] - size / 2, startLocation[1] - size / 2};
        int[] end = {endLocation[0] - size / 2, endLocation[1] - size / 2};
        fly(container, dotView, size, size, start, end, null);
    }

    public final ViewGroup findContainer(View view) {
        if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        View root = view.getRootView();
        return root instanceof ViewGroup ? (ViewGroup) root : null;
    }

    /**
     * Moves flyView from start to end (screen positions of its top-left corner) along a
     * quadratic curve bent upwards, scaling it down to a fifth.
     */
    public final void fly(final ViewGroup container, final View flyView, int width, int height,
                          int[] start, int[] end, final FlyEndListener listener) {
        int[] origin = new int[2];
        container.getLocationOnScreen(origin);
        final float startX = start[0] - origin[0];
        final float startY = start[1] - origin[1];
        final float endX = end[0] - origin[0];
        final float endY = end[1] - origin[1];
        // The control point sits above the higher end, so the path arcs over.
        final float controlX = (startX + endX) / 2;
        final float controlY = Math.min(startY, endY) - height;

        container.addView(flyView, new FrameLayout.LayoutParams(width, height));
        flyView.setTranslationX(startX);
        flyView.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                flyView.setTranslationX(u * u * startX + 2 * u * t * controlX + t * t * endX);
                flyView.setTranslationY(u * u * startY + 2 * u * t * controlY + t * t * endY);
                float scale = 1 - 0.8F * t;
                flyView.setScaleX(scale);
                flyView.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(flyView);
                if (listener != null) {
                    listener.finish();
                }
            }
        });
        animator.start();
    }

    public interface FlyEndListener {

        void finish();
    }
}
