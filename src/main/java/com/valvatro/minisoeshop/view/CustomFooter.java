package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.valvatro.minisoeshop.R;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import unnamed.ArrowDrawable;
import unnamed.ProgressDrawable;
import unnamed.RefreshFooter;
import unnamed.RefreshLayout;
import unnamed.SmartUtil;
import unnamed.SpinnerStyle;

/**
 * 自定义页脚
 */
public class CustomFooter extends ClassicsAbstract<CustomFooter> implements RefreshFooter {
    //<editor-fold desc="属性变量">
    public static String defaultPullingText;
    public static String defaultReleaseText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultNothingText;

    /**
     * These texts are resolved once in the constructor: XML attribute first, then the matching
     * static default, then a string resource. Static defaults are shared by every footer and
     * affect only footers built after they are set.
     */
    public String pullingText;
    public String releaseText;
    public String loadingText;
    public String refreshingText;
    public String finishText;
    public String failedText;
    public String nothingText;
    /**
     * While true, state changes, drag updates and finish results leave the footer showing
     * nothingText.
     */
    public boolean noMoreData = false;
    //</editor-fold>



    //<editor-fold desc="构造方法">

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(context, R.layout.footer_custom, this);
        h = findViewById(R.id.srl_classics_arrow);
        i = findViewById(R.id.srl_classics_progress);
        g = findViewById(R.id.srl_classics_title);

        //Analyze the attribute
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        // Arrow and progress share one right margin, 20 by default through SmartUtil.c.
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) h.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) i.getLayoutParams();
        lpProgress.rightMargin = lpArrow.rightMargin = ta.getDimensionPixelSize(4, SmartUtil.c(20));
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);

        // Index 7 is read last, so when set it overrides the separate sizes from 3 and 6 for both
        // views.
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        p = ta.getInt(8, p);
        // The attribute value is used as an index into SpinnerStyle.i. A value outside that array
        // throws.
        e = SpinnerStyle.i[ta.getInt(1, e.a)];

        // An XML drawable wins. Otherwise a drawable from the layout is kept. Only when there is
        // none is a default built with 0xFF666666.
        if (ta.hasValue(2)) {
            h.setImageDrawable(ta.getDrawable(2));
        } else if (h.getDrawable() == null) {
            k = new ArrowDrawable();
            k.a(0xFF666666);
            h.setImageDrawable(k);
        }
        if (ta.hasValue(5)) {
            i.setImageDrawable(ta.getDrawable(5));
        } else if (i.getDrawable() == null) {
            l = new ProgressDrawable();
            l.a(0xFF666666);
            i.setImageDrawable(l);
        }

        if (ta.hasValue(17)) {
            g.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, SmartUtil.c(16)));
        }

        if (ta.hasValue(9)) {
            super.u(ta.getColor(9, 0));
        }

        if (ta.hasValue(0)) {
            super.l(ta.getColor(0, 0));
        }

        if (ta.hasValue(14)) {
            pullingText = ta.getString(14);
        } else if (defaultPullingText != null){
            pullingText = defaultPullingText;
        } else {
            pullingText = context.getString(R.string.srl_footer_pulling);
        }
        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else if (defaultReleaseText != null){
            releaseText = defaultReleaseText;
        } else {
            releaseText = context.getString(R.string.srl_footer_release);
        }

        if (ta.hasValue(12)) {
            loadingText = ta.getString(12);
        } else if (defaultLoadingText != null){
            loadingText = defaultLoadingText;
        } else {
            loadingText = context.getString(R.string.srl_footer_loading);
        }

        if (ta.hasValue(15)) {
            refreshingText = ta.getString(15);
        } else if (defaultRefreshingText != null){
            refreshingText = defaultRefreshingText;
        } else {
            refreshingText = context.getString(R.string.srl_footer_refreshing);
        }

        if (ta.hasValue(11)) {
            finishText = ta.getString(11);
        } else if (defaultFinishText != null){
            finishText = defaultFinishText;
        } else {
            finishText = context.getString(R.string.srl_footer_finish);
        }

        if (ta.hasValue(10)) {
            failedText = ta.getString(10);
        } else if (defaultFailedText != null){
            failedText = defaultFailedText;
        } else {
            failedText = context.getString(R.string.srl_footer_failed);
        }

        if (ta.hasValue(13)) {
            nothingText = ta.getString(13);
        } else if (defaultNothingText != null) {
            nothingText = defaultNothingText;
        } else {
            nothingText = context.getString(R.string.label_footer_nothing);
        }

        // All reads from ta come before this point. It must not be used afterwards.
        ta.recycle();

        i.animate().setInterpolator(null);

        // The layout editor previews the loading state. At runtime the progress view starts hidden
        // and the arrow shows.
        g.setText(isInEditMode() ? loadingText : pullingText);

        if (isInEditMode()) {
            h.setVisibility(GONE);
        } else {
            i.setVisibility(GONE);
        }
    }
    //</editor-fold>

    //<editor-fold desc="RefreshFooter">

    @Override
    public boolean c(boolean noMoreData) {
        // Acts only on a change, so repeated calls do not reset the text. Clearing the flag shows
        // the arrow again but leaves the progress view hidden. The return value is always true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = h;
            if (noMoreData) {
                g.setText(nothingText);
                arrowView.setVisibility(GONE);
                i.setVisibility(GONE);
            } else {
                g.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public int o(@NonNull RefreshLayout layout, boolean success) {
        // With no more data the text stays nothingText, and 0 is returned without calling super.
        if (!noMoreData) {

            g.setText(success ? finishText : failedText);

            return super.o(layout, success);
        }
        return 0;
    }

    @Override
    public void r(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = h;
        // Nothing changes while noMoreData is set.
        if (!noMoreData) {
            switch (newState) {
                // None has no break: it shows the arrow and then runs the PullUpToLoad steps.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    g.setText(pullingText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    g.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    g.setText(releaseText);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    g.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void s(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!noMoreData) {
            super.s(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are forwarded only for SpinnerStyle.f. Other styles ignore them.
        if (e == SpinnerStyle.f) {
            super.setPrimaryColors(colors);
        }
    }
    //</editor-fold>
}
