/*
 * Shows a countdown of seconds as day, hour, minute and second text fields with separators that
 * can be configured. setTimeStart stores the seconds and starts a java.util.Timer, which lowers
 * remainingTime once a second on its own thread. Each tick sends a message to the handler, which,
 * on the thread that built the view, tells the listener and renders the value through updateTime.
 * Starting, stopping, reset and ticks all lock on the view. The timer stops itself at zero.
 * initAttributes inflates view_count_down and styles its fields from the XML attributes.
 */
package com.valvatro.minisolibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import com.valvatro.minisoeshop.R;
import unnamed.DensityUtils;
import unnamed.StringUtils;

public class CountdownView extends FrameLayout {
    public TextView tvDay;
    public TextView tvDayHourSeparator;
    public TextView tvHour;
    public TextView tvHourMinuteSeparator;
    public TextView tvMinute;
    public TextView tvMinuteSecondSeparator;
    public TextView tvSecond;
    public TextView tvSecondSeparator;

    /**
     * Written on the timer thread under the view's lock but read without it in the handler on the
     * UI thread. volatile makes the latest value visible there.
     */
    public volatile long remainingTime = 0;

    /**
     * The running timer, or null once stopped. Each startTimer replaces it.
     */
    public Timer timer;

    /**
     * updateTime sets this again on every render, depending on whether at least one day remains.
     */
    public int timeFormat; //0 - dd hh:mm:ss  1 - hh:mm:ss

    public String daySeparator;

    public String hourSeparator;

    public String minuteSeparator;

    public String secondSeparator;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * main thread. Message contents are ignored, and every message renders the current
     * remainingTime.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (timeChangeListener != null) {
                // The listener receives the same seconds value just before it is rendered.
                timeChangeListener.onTimeChange(remainingTime);
            }

            updateTime(remainingTime);
        }
    };

    public interface OnTimeChangeListener {
        void onTimeChange(long remainingTimesInSeconds);
    }
    public OnTimeChangeListener timeChangeListener;

    public CountdownView(@NonNull Context context) {
        this(context, null);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Locking on the view lets the tick call this while it already holds the lock, since the lock
     * is reentrant, and lets the UI thread call it too.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes the identity check in an older task fail, so that task does
            // nothing.
            timer = null;
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateTime(long time) {
        if (time > 0) {

            int second = (int) (time % 60);
            int minute = (int) (time / 60 % 60);

            int hour;
            // Worked example, 90061 s: 90061 / 3600 = 25, and 25 % 24 gives 1 hour. The minutes
            // are 1501 % 60 = 1, the seconds are 1, and the days are 1, so the display reads 1
            // 01:01:01.
            if (time >= 86400) {
                hour = (int) (time / 3600) % 24;
            } else {
                // Below one day the hours are not wrapped, e.g. 7322 s gives 02:02:02. The cast
                // applies before the division, and time is below 86400 here, so it fits in an int.
                hour = (int) time / 3600;
            }

            int day = (int) time / 86400;
            // The day field and its separator show only while at least one full day remains,
            // whatever cdFormat said.
            if (day == 0) {
                setTimeFormat(1);
            } else {
                setTimeFormat(0);
            }

            tvHour.setText(String.format("%02d", hour));
            tvMinute.setText(String.format("%02d", minute));
            tvSecond.setText(String.format("%02d", second));
            // Days are not zero-padded, unlike the other fields.
            tvDay.setText(String.format("%s", day));

        } else {
            // Zero or negative time shows all zeros and stops the timer.
            tvHour.setText(String.format("%02d", 0));
            tvMinute.setText(String.format("%02d", 0));
            tvSecond.setText(String.format("%02d", 0));
            tvDay.setText(String.format("%s", 0));

            stopTimer();
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // With null attrs, such as from the one-argument constructor, every read below returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        int timeColor = typedArray.getColor(R.styleable.CountdownView_cdTimeColor, context.getResources().getColor(R.color.white));
        int timeBgRes = typedArray.getResourceId(R.styleable.CountdownView_cdBackground, R.color.cl_f07302);
        int separatorColor = typedArray.getColor(R.styleable.CountdownView_cdSeparatorColor, context.getResources().getColor(R.color.cl_f07302));
        // The defaults are 8 dp text and a 16 dp minimum width. Both are turned into pixels
        // because they are applied with COMPLEX_UNIT_PX.
        float textSize = typedArray.getDimension(R.styleable.CountdownView_cdTextSize, DensityUtils.dp2px(8));
        int minWidth = (int) typedArray.getDimension(R.styleable.CountdownView_cdMinWidth, DensityUtils.dp2px(16));

        boolean showLastSeparator = typedArray.getBoolean(R.styleable.CountdownView_showLastSeparator, false);
        // The default format 1 hides the day field.
        timeFormat = typedArray.getInteger(R.styleable.CountdownView_cdFormat, 1);

        daySeparator = typedArray.getString(R.styleable.CountdownView_cdDaySeparator);
        hourSeparator = typedArray.getString(R.styleable.CountdownView_cdHourSeparator);
        minuteSeparator = typedArray.getString(R.styleable.CountdownView_cdMinuteSeparator);
        secondSeparator = typedArray.getString(R.styleable.CountdownView_cdSecondSeparator);
        typedArray.recycle();

        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns this, so the lookups below search those children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_count_down, this);

        tvDay = contentView.findViewById(R.id.tv_day);
        tvDayHourSeparator = contentView.findViewById(R.id.tv_day_hour_separator);
        tvHour = contentView.findViewById(R.id.tv_hour);
        tvHourMinuteSeparator = contentView.findViewById(R.id.tv_hour_minute_separator);
        tvMinute = contentView.findViewById(R.id.tv_minute);
        tvMinuteSecondSeparator = contentView.findViewById(R.id.tv_minute_second_separator);
        tvSecond = contentView.findViewById(R.id.tv_second);
        tvSecondSeparator = contentView.findViewById(R.id.tv_second_separator);

        tvDay.setTextColor(timeColor);
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvDay.setBackgroundResource(timeBgRes);
        tvDay.setMinWidth(minWidth);

        tvHour.setTextColor(timeColor);
        tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvHour.setBackgroundResource(timeBgRes);
        tvHour.setMinWidth(minWidth);

        tvMinute.setTextColor(timeColor);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvMinute.setBackgroundResource(timeBgRes);
        tvMinute.setMinWidth(minWidth);

        tvSecond.setTextColor(timeColor);
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvSecond.setBackgroundResource(timeBgRes);
        tvSecond.setMinWidth(minWidth);

        tvDayHourSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvDayHourSeparator.setTextColor(separatorColor);

        tvHourMinuteSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvHourMinuteSeparator.setTextColor(separatorColor);

        tvMinuteSecondSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvMinuteSecondSeparator.setTextColor(separatorColor);

        tvSecondSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvSecondSeparator.setTextColor(separatorColor);


        // A separator replaces the layout's text only when it is given and not empty.
        if (!StringUtils.isEmpty(daySeparator)) tvDayHourSeparator.setText(daySeparator);
        if (!StringUtils.isEmpty(hourSeparator)) tvHourMinuteSeparator.setText(hourSeparator);
        if (!StringUtils.isEmpty(minuteSeparator))  tvMinuteSecondSeparator.setText(minuteSeparator);
        if (!StringUtils.isEmpty(secondSeparator))  tvSecondSeparator.setText(secondSeparator);

        if (timeFormat == 0) {
            tvDayHourSeparator.setVisibility(View.VISIBLE);
            tvDay.setVisibility(View.VISIBLE);
        } else {
            tvDayHourSeparator.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
        }

        // The separator after the seconds stays hidden unless showLastSeparator is set.
        if (showLastSeparator) {
            tvSecondSeparator.setVisibility(View.VISIBLE);
        } else {
            tvSecondSeparator.setVisibility(View.GONE);
        }
    }

    public synchronized void startTimer() {
        // Cancels any running timer first, so only one timer lowers the count at a time.
        stopTimer();

        // Renders the current value at once, because the first tick comes only after 1000 ms.
        handler.sendEmptyMessage(0);

        timer = new Timer();
        // Timer.cancel does not stop a task that is already running or waiting for the lock.
        // Comparing against the captured timer makes such a task quit without lowering the count.
        final Timer ownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CountdownView.this) {
                    if (timer != ownTimer) {
                        return;
                    }

                    // Keeps the count from going below zero, e.g. after reset has set it to 0
                    // while the timer runs.
                    if (remainingTime > 0) {
                        remainingTime--;
                    }

                    handler.sendEmptyMessage(0);

                    // Stops only after the zero render has been sent. The handler's updateTime
                    // then calls stopTimer again, finds timer null and does nothing.
                    if (remainingTime == 0) {
                        stopTimer();
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * 重置当前事件，若要重新启动需要设置时间
     */
    public synchronized void reset() {
        // A running timer sees 0 at its next tick: it renders zeros and stops, so a new
        // setTimeStart is needed to count again.
        remainingTime = 0;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        timeChangeListener = onTimeChangeListener;
    }

    /**
     * updateTime calls this on every render to show or hide the day field and its separator.
     */
    public void setTimeFormat(int mTimeFormat) {
        timeFormat = mTimeFormat;
        if (timeFormat == 0) {
            tvDayHourSeparator.setVisibility(View.VISIBLE);
            tvDay.setVisibility(View.VISIBLE);
        } else {
            tvDayHourSeparator.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
        }
    }

    public synchronized void setTimeStart(long mTime) {
        // Zero or negative input becomes 0. The immediate render then shows zeros and stops the
        // timer; if it has not yet, the first tick stops it.
        if (mTime > 0) {
            remainingTime = mTime;
        } else {
            remainingTime = 0;
        }
        startTimer();
    }
}
