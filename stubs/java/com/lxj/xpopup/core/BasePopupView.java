// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (XPopup is not served by Maven Central).
// A popup is a full-window FrameLayout added to the host activity's decor view (popupInfo.decorView).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;

/** Base of all popups: show() adds it over the activity's content, dismiss() removes it. */
public abstract class BasePopupView extends FrameLayout {
    /** Options from XPopup.Builder.asCustom (defaults when shown without a builder). */
    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected boolean isCreated;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissWithRunnable;
    private final Runnable doAfterShowTask = new Runnable() {
        @Override
        public void run() {
            doAfterShow();
        }
    };
    private final Runnable doAfterDismissTask = new Runnable() {
        @Override
        public void run() {
            doAfterDismiss();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        int inner = getInnerLayoutId();
        if (inner > 0) {
            addView(LayoutInflater.from(context).inflate(inner, this, false));
        }
    }

    /** Layout of the popup's own frame (popups extending BasePopupView directly); 0 = none. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** Layout of the content put into the frame (Center/Bottom/Attach... subclasses); 0 = none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The frame holding the content (first child). */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** The content inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        View content = getPopupContentView();
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return content;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Show/dismiss animation length in ms. */
    public int getAnimationDuration() {
        return popupInfo.popupAnimation == PopupAnimation.NoAnimation ? 0 : XPopup.getAnimationDuration();
    }

    /** Adds the popup to the host activity's decor view and runs init(); returns this. */
    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) {
            return this;
        }
        if (popupInfo.decorView == null) {
            popupInfo.decorView = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupInfo.decorView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        return this;
    }

    /** Builds the content on first use, then runs the show steps; the popup must already be attached. */
    protected void init() {
        handler.removeCallbacks(doAfterDismissTask);
        popupStatus = PopupStatus.Showing;
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        applySize(false);
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? getShadowBgColor() : Color.TRANSPARENT);
        beforeShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        doShowAnimation();
        handler.postDelayed(doAfterShowTask, getAnimationDuration());
    }

    /** Puts the content in place (once per creation, before onCreate). */
    protected void initPopupContent() {
    }

    /** Adds the getImplLayoutId() content to {@code container} unless it is already there. */
    void addImplContent(ViewGroup container) {
        if (container.getChildCount() == 0 && getImplLayoutId() > 0) {
            container.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false));
        }
    }

    /**
     * A frame that keeps its size within getMaxWidth()/getMaxHeight() or at popupWidth/popupHeight;
     * content whose root asks for match_parent width takes all the width it is allowed.
     */
    protected FrameLayout createPopupContainer() {
        return new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = limit(widthMeasureSpec, popupInfo.popupWidth, getMaxWidth());
                View content = getChildAt(0);
                if (content != null && content.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                        && MeasureSpec.getMode(width) == MeasureSpec.AT_MOST) {
                    width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(width), MeasureSpec.EXACTLY);
                }
                super.onMeasure(width, limit(heightMeasureSpec, popupInfo.popupHeight, getMaxHeight()));
            }
        };
    }

    private static int limit(int spec, int exact, int max) {
        if (exact > 0) {
            return MeasureSpec.makeMeasureSpec(exact, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(spec);
        if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(spec) > max)) {
            return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return spec;
    }

    /** Adjusts the popup's margins to the screen (navigation bar); nothing to do by default. */
    protected void applySize(boolean isShowNavBar) {
    }

    /** Colour behind the content when popupInfo.hasShadowBg. */
    public int getShadowBgColor() {
        return XPopup.getShadowBgColor();
    }

    protected void doShowAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        if (getAnimationDuration() == 0) {
            content.setAlpha(1f);
            return;
        }
        boolean scale = popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter;
        content.setAlpha(0f);
        content.setScaleX(scale ? 0.85f : 1f);
        content.setScaleY(scale ? 0.85f : 1f);
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(getAnimationDuration()).start();
    }

    protected void doDismissAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        content.animate().alpha(0f).setDuration(getAnimationDuration()).start();
    }

    protected void doAfterShow() {
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) {
            EditText edit = findEditText(this);
            if (edit != null) {
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the dismiss steps; the popup leaves its parent after the animation. */
    public void dismiss() {
        handler.removeCallbacks(doAfterShowTask);
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        View focus = findFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        doDismissAnimation();
        handler.postDelayed(doAfterDismissTask, getAnimationDuration());
    }

    /** Dismisses, then runs {@code runnable} once the popup is gone. */
    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    protected void doAfterDismiss() {
        popupStatus = PopupStatus.Dismiss;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (dismissWithRunnable != null) {
            Runnable runnable = dismissWithRunnable;
            dismissWithRunnable = null;
            runnable.run();
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    /** Drops the built content so the next show builds it again. */
    public void destroy() {
        isCreated = false;
    }

    /** Shown: dismiss; dismissed: show. */
    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Content built: find views here. */
    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    /** Show animation ended. */
    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Removed from the screen. */
    protected void onDismiss() {
    }

    /** The activity hosting this popup (from its context). */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isShow()) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content != null) {
                content.getHitRect(rect);
            }
            if (content == null || !rect.contains((int) event.getX(), (int) event.getY())) {
                if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)
                    && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
