package com.valvatro.minisoeshop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Soft keyboard helpers for whole screens: hiding it, reporting when it opens or closes, and
 * resizing a screen that draws under the status bar when it opens.
 */
public class SoftKeyboardUtils {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isKeyBoardShow, int keyboardHeight);
    }

    public Activity activity;
    public KeyboardVisibilityListener listener;
    public boolean keyboardShown;

    /**
     * A keyboard counts as open when it covers more than a quarter of the window.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int windowHeight = decorView.getRootView().getHeight();
            int keyboardHeight = windowHeight - rect.bottom;
            boolean shown = keyboardHeight > windowHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                listener.onVisibilityChanged(shown, shown ? keyboardHeight : 0);
            }
        }
    };

    public SoftKeyboardUtils(Activity activity, KeyboardVisibilityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Starts reporting; pair with unregister.
     */
    public void register(Activity activity) {
        this.activity = activity;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 隐藏软键盘 of the screen's focused view, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * For a screen drawn under a translucent status bar, where the window does not resize for the
     * keyboard: the content shrinks to the part the keyboard leaves free, and fills the window
     * again when it closes. Call after the content view is set.
     */
    public static void attach(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                child.getWindowVisibleDisplayFrame(rect);
                int windowHeight = child.getRootView().getHeight();
                int keyboardHeight = windowHeight - rect.bottom;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int height = keyboardHeight > windowHeight / 4 ? windowHeight - keyboardHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                if (lp.height != height) {
                    lp.height = height;
                    child.requestLayout();
                }
            }
        });
    }
}
