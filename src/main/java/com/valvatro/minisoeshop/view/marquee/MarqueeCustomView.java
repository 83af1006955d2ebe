/*
 * A ViewFlipper that cycles through a caller-supplied list of views with a slide animation. The
 * constructor reads the styled attributes once. The direction attribute picks an in/out animation
 * pair, and an optional duration attribute overrides how long the animations run. showViews or
 * showViewsWithAnimations stores the list in views and posts a rebuild. The rebuild replaces all
 * children with that list and starts flipping only when there are at least two views. The posted
 * task reads views when it runs, so it shows whichever list was stored last before it ran.
 */
package com.valvatro.minisoeshop.view.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.valvatro.minisoeshop.R;

import java.util.List;

import unnamed.ListUtils;

/**
 * @Description:广告滚动自定义View布局
 */
public class MarqueeCustomView extends ViewFlipper {

    /**
     * True only when mvAnimDuration is present in the layout. Otherwise each animation keeps the
     * duration set in its own resource.
     */
    public boolean durationEnabled = false;   //是否启用自定义动画播放速度
    public int duration = 1000;               //动画播放时长(/ms)
    public int animationStyle = 0;            //动画风格

    @AnimRes
    public int inAnimation = R.anim.anim_bottom_in;
    @AnimRes
    public int outAnimation = R.anim.anim_top_out;

    public List<View> views;//滚动条的子视图集合

    public MarqueeCustomView(Context context) {
        this(context, null);
    }

    public MarqueeCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    /**
     * 解析自定义的属性
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);

        durationEnabled = array.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        // The current value is the fallback, so duration stays 1000 ms when the attribute is
        // absent. In that case it is never applied, because durationEnabled is false.
        duration = array.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, duration);

        if (array.hasValue(R.styleable.MarqueeViewStyle_mvDirection)) {
            animationStyle = array.getInt(R.styleable.MarqueeViewStyle_mvDirection, animationStyle);
            // Values 0 to 3 choose the slide direction, and any other value leaves the pair at the
            // field defaults, bottom-in and top-out. For example, 2 makes the new view enter from
            // the right while the old one leaves to the left.
            switch (animationStyle) {
                case 0:
                    inAnimation = R.anim.anim_bottom_in;
                    outAnimation = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimation = R.anim.anim_top_in;
                    outAnimation = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimation = R.anim.anim_right_in;
                    outAnimation = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimation = R.anim.anim_left_in;
                    outAnimation = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimation = R.anim.anim_bottom_in;
            outAnimation = R.anim.anim_top_out;
        }

        // The TypedArray must be recycled after the last read above. Reading from it afterwards is
        // not allowed.
        array.recycle();
    }

    private void setViews(List<View> views) {
        this.views = views;
    }

    public final void startWithAnimations(final @AnimRes int inAnim, final @AnimRes int outAnim) {
        post(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                // Old children are removed before the list is re-added, so repeated calls do not
                // stack views. A view that still belongs to some other parent would make addView
                // throw.
                removeAllViews();
                for (View view : (List<View>) getViews(MarqueeCustomView.this)) {
                    addView(view);
                }
                // Flipping runs only with two or more children. A single view is shown as it is,
                // with flipping stopped.
                if (getViews(MarqueeCustomView.this).size() > 1) {
                    applyAnimationsFor(MarqueeCustomView.this, inAnim, outAnim);
                    startFlipping();
                } else {
                    stopFlipping();
                }
            }
        });
    }

    public static List getViews(MarqueeCustomView m) {
        return m.views;
    }

    public static void applyAnimationsFor(MarqueeCustomView m, int inAnim, int outAnim) {
        m.applyAnimations(inAnim, outAnim);
    }

    public final void applyAnimations(@AnimRes int inAnim, @AnimRes int outAnim) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), inAnim);
        // Both loaded animations get the same length, for example 500 ms each when mvAnimDuration
        // is 500.
        if (durationEnabled) {
            anim.setDuration(duration);
        }
        setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(getContext(), outAnim);
        if (durationEnabled) {
            anim.setDuration(duration);
        }
        setOutAnimation(anim);
    }

    /**
     * 滚动展示视图(默认动画Style)
     *
     * @param views 需要滚动展示的视图列表
     */
    public void showViews(List<View> views) {
        // A null or empty list is ignored, which leaves the current children and flipping state
        // untouched.
        if (ListUtils.isEmpty(views)) {
            return;
        }
        showViewsWithAnimations(views, this.inAnimation, this.outAnimation);
    }

    /**
     * 展示滚动视图(自定义Style)
     */
    public void showViewsWithAnimations(List<View> views, final @AnimRes int inAnim, final @AnimRes int outAnim) {
        if (ListUtils.isEmpty(views)) {
            return;
        }
        setViews(views);
        startWithAnimations(inAnim, outAnim);
    }
}
