/*
 * A day/hour/minute/second countdown built from inflated text views, styled once from XML
 * attributes and optionally restyled in code by setIndexPageStyle. setTimeStart stores the
 * remaining milliseconds, draws them and starts a java.util.Timer whose background task subtracts
 * 1000 ms each second and posts a message. The handler, running on the thread that built the view,
 * then redraws from remainingTime. remainingTime and timer are shared between that task and
 * callers, so the task and stopTimer both lock on the view. When a redraw finds no time left it
 * writes zeros and stops the timer, and every redraw reports the value to the listener.
 */
package com.valvatro.minisoeshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.valvatro.minisoeshop.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtils;
import unnamed.StringUtils;

public class CountdownView extends FrameLayout {
    public BoldTextView dayView;
    public BoldTextView hourView;
    public BoldTextView minuteView;
    public BoldTextView secondView;
    public TextView daySeparatorView;
    public TextView hourSeparatorView;
    public TextView minuteSeparatorView;
    public TextView secondSeparatorView;
    /**
     * Separator texts read from XML; a null or empty one leaves the layout's own text in place.
     */
    public String daySeparatorText;
    public String hourSeparatorText;
    public String minuteSeparatorText;
    public String secondSeparatorText;
    /**
     * Called on the handler's thread after every redraw with the milliseconds drawn, which can be
     * 0 or negative once the countdown has run out.
     */
    public interface CountdownListener {
        void onTick(long timeLeftMs);
    }

    /**
     * volatile so getCurrentTime on another thread sees the timer task's decrements; the decrement
     * itself runs under the view's lock.
     */
    public volatile long remainingTime = 0;
    public Timer timer;
    public CountdownListener listener;
    // 为 0 时显示天数，否则小时不按天折算
    public int displayMode;

    public CountdownView(@NonNull Context context) {
        this(context, null);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Created by the field initializer before initAttrs runs; the no-argument Handler binds to the
     * Looper of the constructing thread. Any message, whatever its what, triggers a redraw of the
     * current remainingTime rather than of a value carried in the message.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            updateDisplay(remainingTime);
        }
    };
    public final void initAttrs(Context context, AttributeSet attrs) {
        // Each attribute has a fallback: white digits on cl_f07302, 8dp text, 16dp minimum width,
        // 13dp minimum height, trailing separator hidden, display mode 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);

        int digitTextColor = typedArray.getColor(R.styleable.CountdownView_cdTimeColor, context.getResources().getColor(R.color.white));
        int dayTextColor = typedArray.getColor(R.styleable.CountdownView_cdDayTextColor, context.getResources().getColor(R.color.white));
        int digitBackgroundRes = typedArray.getResourceId(R.styleable.CountdownView_cdBackground, R.color.cl_f07302);
        int dayBackgroundRes = typedArray.getResourceId(R.styleable.CountdownView_cdDayBackground, R.drawable.shape_bg_stroke_white_radius_2);
        int separatorTextColor = typedArray.getColor(R.styleable.CountdownView_cdSeparatorColor, context.getResources().getColor(R.color.cl_f07302));
        float textSize = typedArray.getDimension(R.styleable.CountdownView_cdTextSize, DensityUtils.dp2px(8));
        int digitMinWidth = (int) typedArray.getDimension(R.styleable.CountdownView_cdMinWidth, DensityUtils.dp2px(16));
        int digitHeight = (int) typedArray.getDimension(R.styleable.CountdownView_cdItemHeight, DensityUtils.dp2px(13));
        boolean showSecondSeparator = typedArray.getBoolean(R.styleable.CountdownView_showLastSeparator, false);
        displayMode = typedArray.getInteger(R.styleable.CountdownView_cdFormat, 0);
        boolean isDigitBold = typedArray.getBoolean(R.styleable.CountdownView_cdTimeTextBold, false);
        boolean isPadding = typedArray.getBoolean(R.styleable.CountdownView_cdTimeTextPadding, false);

        // 获取XML中的分隔符文本属性值
        daySeparatorText = typedArray.getString(R.styleable.CountdownView_cdDaySeparator);
        hourSeparatorText = typedArray.getString(R.styleable.CountdownView_cdHourSeparator);
        minuteSeparatorText = typedArray.getString(R.styleable.CountdownView_cdMinuteSeparator);
        secondSeparatorText = typedArray.getString(R.styleable.CountdownView_cdSecondSeparator);
        // Recycled only after every read; typedArray must not be touched afterwards.
        typedArray.recycle();

        // 加载布局并初始化所有控件
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root the layout is attached directly, so view is this FrameLayout and the
        // lookups below find its children.
        View view = inflater.inflate(R.layout.view_count_down, this);

        dayView = view.findViewById(R.id.tv_day);
        daySeparatorView = view.findViewById(R.id.tv_day_hour_separator);
        hourView = view.findViewById(R.id.tv_hour);
        hourSeparatorView = view.findViewById(R.id.tv_hour_minute_separator);
        minuteView = view.findViewById(R.id.tv_minute);
        minuteSeparatorView = view.findViewById(R.id.tv_minute_second_separator);
        secondView = view.findViewById(R.id.tv_second);
        secondSeparatorView = view.findViewById(R.id.tv_second_separator);


        // 设置天数样式
        dayView.setTextColor(dayTextColor);
        // The day cell takes its own color and background and keeps its typeface; only hour,
        // minute and second follow cdTimeTextBold.
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        dayView.setBackgroundResource(dayBackgroundRes);
        dayView.setMinWidth(digitMinWidth);
        dayView.setMinHeight(digitHeight);

        // 设置小时样式
        hourView.setTextColor(digitTextColor);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        hourView.setBackgroundResource(digitBackgroundRes);
        hourView.setMinWidth(digitMinWidth);
        hourView.setMinHeight(digitHeight);
        hourView.setTypeface(isDigitBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // 设置分钟样式
        minuteView.setTextColor(digitTextColor);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteView.setBackgroundResource(digitBackgroundRes);
        minuteView.setMinWidth(digitMinWidth);
        minuteView.setMinHeight(digitHeight);
        minuteView.setTypeface(isDigitBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // 设置秒数样式
        secondView.setTextColor(digitTextColor);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondView.setBackgroundResource(digitBackgroundRes);
        secondView.setMinWidth(digitMinWidth);
        secondView.setMinHeight(digitHeight);
        secondView.setTypeface(isDigitBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // 设置天数分隔符样式
        daySeparatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        daySeparatorView.setTextColor(separatorTextColor);

        // 设置小时分隔符样式
        hourSeparatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        hourSeparatorView.setTextColor(separatorTextColor);

        // 设置分钟分隔符样式
        minuteSeparatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteSeparatorView.setTextColor(separatorTextColor);

        // 设置秒分隔符样式
        secondSeparatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondSeparatorView.setTextColor(separatorTextColor);

        // 设置分隔符文本（代码优先级高于布局）
        if (!StringUtils.isEmpty(daySeparatorText)) {
            daySeparatorView.setText(daySeparatorText);
        }
        if (!StringUtils.isEmpty(hourSeparatorText)) {
            hourSeparatorView.setText(hourSeparatorText);
        }
        if (!StringUtils.isEmpty(minuteSeparatorText)) {
            minuteSeparatorView.setText(minuteSeparatorText);
        }
        if (!StringUtils.isEmpty(secondSeparatorText)) {
            secondSeparatorView.setText(secondSeparatorText);
        }

        // 根据配置显示秒分隔符
        if (showSecondSeparator) {
            secondSeparatorView.setVisibility(VISIBLE);
        } else {
            secondSeparatorView.setVisibility(GONE);
        }

        // The padding option calls setTextViewBold(0) on the digits and gives 2dp left padding
        // only to day and hour, zeroing the rest; a later setIndexPageStyle call replaces the
        // digit paddings.
        if (isPadding) {
            int padding = DensityUtils.dp2px(2);
            dayView.setTextViewBold(0);
            hourView.setTextViewBold(0);
            minuteView.setTextViewBold(0);
            secondView.setTextViewBold(0);
            dayView.setPadding(padding,0,0,0);
            daySeparatorView.setPadding(0,0,0,0);
            hourView.setPadding(padding,0,0,0);
            hourSeparatorView.setPadding(0,0,0,0);
            minuteView.setPadding(0,0,0,0);
            minuteSeparatorView.setPadding(0,0,0,0);
            secondView.setPadding(0,0,0,0);
            secondSeparatorView.setPadding(0,0,0,0);
        }


    }

    // 开始倒计时（核心方法）
    public void startTimer() {
        // Cancelling first means a restart never leaves two timers ticking.
        stopTimer();
        timer = new Timer();
        // current lets a task recognise that its timer was replaced: a run that was already under
        // way when the timer was cancelled waits for the lock, sees timer != current and skips its
        // decrement.
        final Timer current = timer;
        // First tick after one second, then one per second with a fixed delay between runs, so
        // late runs push back every later tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CountdownView.this) {
                    if (timer != current) {
                        return;
                    }
                    remainingTime -= 1000;
                }
                // Posted outside the lock; the handler reads remainingTime when it runs, so if two
                // ticks land before it, both messages draw the newest value.
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    // 停止计时器
    public void stopTimer() {
        // Uses the same monitor as the timer task, so once stopTimer returns, no task of the old
        // timer can still change remainingTime.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    // 更新显示
    @SuppressLint("DefaultLocale")
    public void updateDisplay(long millis) {
        if (millis > 0) {
            // Mode 0, e.g. 90,061,000 ms: day 1, hour 25-24=1, minute 1501-1440-60=1, second
            // 90061-86400-3600-60=1, drawn as 1 01 01 01. Any other mode sets day to 0, so the
            // same value shows hour 25.
            long day = displayMode == 0 ? millis / (1000 * 60 * 60 * 24) : 0;
            long hour = millis / (1000 * 60 * 60) - day * 24;
            long minute = millis / (1000 * 60) - day * 24 * 60 - hour * 60L;
            long second = millis / 1000 -  day * 24 * 60 * 60L - hour * 60 * 60L - minute * 60L;

            // The day cell and its separator are hidden while day is 0, which is every case
            // outside mode 0.
            daySeparatorView.setVisibility(day > 0 ? VISIBLE : GONE);
            dayView.setVisibility(day > 0 ? VISIBLE : GONE);

            dayView.setText(String.format("%s", day));
            hourView.setText(String.format("%02d", hour));
            minuteView.setText(String.format("%02d", minute));
            secondView.setText(String.format("%02d", second));
        } else {
            dayView.setText(String.format("%s", 0));
            hourView.setText(String.format("%02d", 0));
            minuteView.setText(String.format("%02d", 0));
            secondView.setText(String.format("%02d", 0));
            stopTimer();
        }

        if (listener != null) {
            listener.onTick(millis);
        }
    }
    // 获取当前剩余时间
    public long getCurrentTime() {
        // Can run ahead of the drawn text by one tick, since the task decrements before its
        // message is handled.
        return remainingTime;
    }

    // 重置计时器
    public void reset() {
        // Stopping before zeroing keeps a late tick from taking remainingTime below 0;
        // updateDisplay(0) then also reports 0 to the listener.
        stopTimer();
        remainingTime = 0;
        updateDisplay(0);
    }

    // 完全通过代码控制样式（不使用XML）
    public void setIndexPageStyle(int styleIndex) {
        int textColor;
        int bgRes;
        int separatorColor;

        // Style 0 adds an outlined background to the whole view and styles 1 and 2 remove it; any
        // other index reuses style 0's colors but leaves the view's own background as it was.
        switch (styleIndex) {
            case 0:
                textColor = getResources().getColor(R.color.cl_f1543a);
                separatorColor = getResources().getColor(R.color.white);
                bgRes = R.drawable.shape_bg_white_radius_2;
                setBackgroundResource(R.drawable.shape_bg_stroke_white_end_radius_3);

                break;
            case 1:
                textColor = Color.parseColor("#F64F5D");
                separatorColor = getResources().getColor(R.color.white);
                bgRes = R.drawable.shape_bg_white_radius_3;
                setBackground(null);
                break;
            case 2:
                textColor = getResources().getColor(R.color.white);
                separatorColor = getResources().getColor(R.color.cl_333333);
                bgRes = R.drawable.shape_bg_444444_radius_3;
                setBackground(null);
                break;
            default:
                textColor = getResources().getColor(R.color.cl_f1543a);
                separatorColor = getResources().getColor(R.color.white);
                bgRes = R.drawable.shape_bg_white_radius_2;
                break;
        }

// 应用样式
        dayView.setTextColor(textColor);

        dayView.setBackgroundResource(bgRes);

        hourView.setTextColor(textColor);
        hourView.setBackgroundResource(bgRes);

        minuteView.setTextColor(textColor);
        minuteView.setBackgroundResource(bgRes);

        secondView.setTextColor(textColor);
        secondView.setBackgroundResource(bgRes);

// 通用样式
        int padding = DensityUtils.dp2px(styleIndex == 0 ? 1.8f : 2.5f);
        int height = DensityUtils.dp2px(13);
        int minWidth = DensityUtils.dp2px(styleIndex == 0 ? 16 : 18);

        dayView.setMinWidth(minWidth);
        hourView.setMinWidth(minWidth);
        minuteView.setMinWidth(minWidth);
        secondView.setMinWidth(minWidth);

        dayView.setMaxHeight(height);
        hourView.setMaxHeight(height);
        minuteView.setMaxHeight(height);
        secondView.setMaxHeight(height);


        dayView.setPadding(padding, 0, padding, 0);
        hourView.setPadding(padding, 0, padding, 0);
        minuteView.setPadding(padding, 0, padding, 0);
        secondView.setPadding(padding, 0, padding, 0);

        // Only separator colors change here; their text size stays as the XML attributes set it.
        daySeparatorView.setTextColor(separatorColor);
        hourSeparatorView.setTextColor(separatorColor);
        minuteSeparatorView.setTextColor(separatorColor);
        secondSeparatorView.setTextColor(separatorColor);

    }

    // 设置监听器
    public void setOnCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * A non-positive start is clamped to 0, drawn as zeros and reported; the timer still starts,
     * so one second later remainingTime becomes -1000 and that redraw stops it again.
     */
    public void setTimeStart(long timeStart) {
        stopTimer();
        if (timeStart > 0) {
            remainingTime = timeStart;
        } else {
            remainingTime = 0;
        }
        updateDisplay(remainingTime);
        startTimer();
    }

}
