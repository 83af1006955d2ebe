/*
 * Fragment-activity base with the same locale-and-theme context wrapping as SPBaseActivity, plus a
 * BuriedPoint builder made in onCreate. Registered TouchListeners see each touch event before
 * normal dispatch. Network tracking is off by default: a subclass that returns true from
 * isNetReceiverEnabled gets the receiver registered and itself added as a listener in onResume,
 * and both undone in onStop.
 */
package com.valvatro.minisoeshop.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.receiver.NetStateChangeReceiver;
import com.valvatro.minisoeshop.receiver.NetworkType;
import com.valvatro.minisolibrary.activity.BaseFragmentActivity;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.ArrayList;

import unnamed.LanguageUtils;
import unnamed.NetworkListener;

public abstract class SPBaseFragmentActivity<T extends BasePresenter> extends BaseFragmentActivity<T> implements NetworkListener {

    public BuriedPoint.Builder buriedPointBuilder;

    /**
     * Capacity 10 is only the initial size. Duplicates are allowed, and unregister removes only
     * the first match.
     */
    public ArrayList<TouchListener> touchListeners = new ArrayList<>(10);

    public interface TouchListener {
        boolean handleTouch(MotionEvent ev);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LanguageUtils.wrapLocale(newBase);
        // The configuration is captured from the locale-wrapped context and copied into any later
        // override configuration, so the locale set by wrapLocale survives overrides.
        final Configuration config = context.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Return values are ignored, so a listener cannot consume an event; super dispatch always
        // follows. Adding or removing a listener inside handleTouch changes the list during this
        // for-each loop and makes it throw ConcurrentModificationException.
        for (TouchListener listener : touchListeners) {
            if (listener != null) {
                listener.handleTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buriedPointBuilder = BuriedPoint.getInstance().createActivityBuilder(this);
    }

    @Override
    public void onNetworkStateChanged(NetworkType state) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration and listener are added on each resume and removed in onStop, keeping the
        // two calls balanced.
        if (isNetReceiverEnabled()) {
            NetStateChangeReceiver.register(this);
            NetStateChangeReceiver.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isNetReceiverEnabled()) {
            NetStateChangeReceiver.unregister(this);
            NetStateChangeReceiver.removeListener(this);
        }
    }

    public boolean isNetReceiverEnabled() {
        return false;
    }

    public void registerMyOnTouchListener(TouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    public void unregisterMyOnTouchListener(TouchListener touchListener) {
        touchListeners.remove(touchListener);
    }

}
