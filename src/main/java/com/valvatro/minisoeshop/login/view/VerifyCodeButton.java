/*
 * Turns a verify-code button into a timed lock. startCountdown runs a 120- or 60-second Timer that
 * ticks each second, and updateUi posts the matching look to the UI thread: disabled with the
 * seconds left, or enabled with the label. cancelTimers resets the count to its full value and
 * drops both timer objects, and that full value is what marks the idle state.
 */
package com.valvatro.minisoeshop.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.valvatro.minisoeshop.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeButton extends AppCompatButton {
    public Drawable outlineBackground;
    public int activeTextColor;
    private Drawable disabledBackground;
    private int disabledTextColor;
    public TimerTask tickTask;
    public Timer timer;
    /**
     * Starts at the full long value, so updateUi treats an untouched button as idle.
     */
    public int countdownSeconds = 120;
    public boolean longCountdown = true;

    public VerifyCodeButton(Context context) {
        super(context);
        initColors();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    public final void initColors() {
        disabledTextColor = getResources().getColor(R.color.cl_999999);
        activeTextColor = getResources().getColor(R.color.cl_e72722);
        disabledBackground = getResources().getDrawable(R.drawable.shape_bg_f1f1f1_radius_48);
        outlineBackground = getResources().getDrawable(R.drawable.shape_line_e72722_radius_48);
    }

    public final void updateUi() {
        // The cast to Activity is needed for runOnUiThread, because Timer ticks call this method
        // off the main thread.
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A full count means no countdown is running, so the button is clickable again
                int sentinelSeconds = longCountdown ? 120 : 60;
                if (countdownSeconds == sentinelSeconds) {
                    setEnabled(true);
                    setBackgroundDrawable(outlineBackground);
                    setTextColor(activeTextColor);
                    setText(getResources().getString(R.string.label_verify_code));
                } else {
                    setEnabled(false);
                    setBackgroundDrawable(disabledBackground);
                    setTextColor(disabledTextColor);
                    setText(countdownSeconds + "s");
                }
            }
        });
    }

    public void startCountdown(boolean isLongCountdown) {
        // Set before cancelTimers so the reset count uses the new length.
        longCountdown = isLongCountdown;
        cancelTimers();
        if (timer == null) {
            // cancelTimers nulls the old Timer, and a cancelled java.util.Timer cannot schedule
            // again, so a fresh one is made.
            timer = new Timer();
        }
        if (tickTask == null) {
            tickTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (VerifyCodeButton.this) {
                        // A task that was already running when a later start or reset replaced it
                        // exits here instead of touching the new count.
                        if (tickTask != this) {
                            return;
                        }
                        countdownSeconds--;
                        if (countdownSeconds == 0) {
                            // Reaching 0 resets the count to full, e.g. 120, so the following
                            // updateUi shows the enabled label rather than 0s.
                            cancelTimers();
                        }
                        updateUi();
                    }
                }
            };
        }
        // A delay of 0 fires the first tick at once, so a 120-second run shows 119s straight away.
        timer.schedule(tickTask, 0L, 1000L);
    }

    public void resetCountdown() {
        cancelTimers();
        updateUi();
    }

    /**
     * Synchronized on the same monitor as the tick block, so a reset cannot interleave with a
     * decrement.
     */
    public final synchronized void cancelTimers() {
        countdownSeconds = longCountdown ? 120 : 60;
        try {
            if (tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }
}
