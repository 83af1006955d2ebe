// Stand-in for the rating bar library's com.xl.ratingbar.MyRatingBar (not served by Maven Central).
// A row of star ImageViews (full, half or empty); a tap or drag sets the rating.
package com.xl.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;

/**
 * Star rating bar. Styling comes from the app's attrs when its resources declare them (starCount,
 * starEmpty, starFill, starHalf, starImageSize, starPadding); otherwise 5 framework stars.
 */
public class MyRatingBar extends LinearLayout {
    private static final String[] ATTR_NAMES = {"starCount", "starEmpty", "starFill", "starHalf", "starImageSize", "starPadding"};

    private int starCount = 5;
    private Drawable starEmpty;
    private Drawable starFill;
    private Drawable starHalf;
    private int starImageSize;
    private int starPadding;
    private float star;
    private boolean mClickable = true;
    private boolean mTouchable = true;
    private OnRatingChangeListener onRatingChangeListener;

    /** Told the new rating after it changes. */
    public interface OnRatingChangeListener {
        void onRatingChange(MyRatingBar ratingBar, float ratingCount);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readAttrs(context, attrs);
        if (starFill == null) {
            starFill = context.getDrawable(android.R.drawable.btn_star_big_on);
        }
        if (starEmpty == null) {
            starEmpty = context.getDrawable(android.R.drawable.btn_star_big_off);
        }
        buildStars();
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        int[] ids = new int[ATTR_NAMES.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
            if (ids[i] == 0) {
                return;
            }
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            starCount = a.getInteger(index(sorted, ids[0]), starCount);
            starEmpty = a.getDrawable(index(sorted, ids[1]));
            starFill = a.getDrawable(index(sorted, ids[2]));
            starHalf = a.getDrawable(index(sorted, ids[3]));
            starImageSize = (int) a.getDimension(index(sorted, ids[4]), 0);
            starPadding = (int) a.getDimension(index(sorted, ids[5]), 0);
        } finally {
            a.recycle();
        }
    }

    private static int index(int[] sorted, int id) {
        return Arrays.binarySearch(sorted, id);
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            ImageView view = new ImageView(getContext());
            LayoutParams params = starImageSize > 0 ? new LayoutParams(starImageSize, starImageSize)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(i == 0 ? 0 : starPadding, 0, 0, 0);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(view, params);
        }
        showStars();
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable drawable;
            if (star >= i + 1) {
                drawable = starFill;
            } else if (star > i) {
                drawable = starHalf != null ? starHalf : starFill;
            } else {
                drawable = starEmpty;
            }
            ((ImageView) getChildAt(i)).setImageDrawable(drawable);
        }
    }

    /** Shows {@code rating} stars (halves shown as half stars) and tells the listener. */
    public void setStar(float rating) {
        star = Math.max(0f, Math.min(rating, starCount));
        showStars();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /** Whether a tap sets the rating. */
    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    /** Whether dragging sets the rating. */
    public void setmTouchable(boolean touchable) {
        this.mTouchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable && !mTouchable) {
            return false;
        }
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_MOVE && mTouchable) || (action == MotionEvent.ACTION_UP && (mClickable || mTouchable))) {
            int stars = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getX() >= getChildAt(i).getLeft()) {
                    stars = i + 1;
                }
            }
            if (stars != star) {
                setStar(stars);
            }
        }
        return true;
    }
}
