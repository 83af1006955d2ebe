/*
 * A ViewFlipper that turns a list of messages into TextViews and cycles through them. The
 * constructor reads styled attributes for text size, colour, padding, font, gravity, single-line
 * mode, animation direction and an optional duration override. createMessageView applies these
 * fields to each TextView it builds. setMessagesWithAnimations stores the list and posts
 * rebuildAndStart, which creates one TextView per message and starts flipping only when there are
 * two or more. A click on any message is forwarded with its index to onItemClickListener, which is
 * read at click time, so it may be set before or after the messages.
 */
package com.valvatro.minisoeshop.view.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;
import androidx.core.content.res.ResourcesCompat;

import com.valvatro.minisoeshop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.MarqueeMessage;

/**
 * @Description:消息广告滚动控件
 */
public class MarqueeView<T> extends ViewFlipper {

    /**
     * True only when mvAnimDuration is given. applyAnimations then forces duration onto both the
     * in and out animation.
     */
    public boolean durationEnabled = false;   //是否启用自定义动画播放速度
    public int duration = 1000;               //动画播放时长(/ms)
    /**
     * Kept in sp, the unit TextView.setTextSize uses by default.
     */
    public int textSize = 14;                 //自定义消息广告文本大小
    /**
     * Kept in pixels: getDimensionPixelOffset produces it, and setPadding consumes it.
     */
    public int rightPadding = 0;              //消息广告的右Padding值
    public int textColor = Color.BLACK;       //消息广告文本颜色
    public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;            //消息广告文本对齐方式

    public Typeface typeface;                 //消息广告文本字体

    public boolean singleLine = false;        //是否单行

    public int animationStyle = 0;            //动画风格
    @AnimRes
    public int inAnimation = R.anim.anim_bottom_in;
    @AnimRes
    public int outAnimation = R.anim.anim_top_out;

    /**
     * Messages whose type is neither CharSequence nor MarqueeMessage are shown as empty text.
     */
    public List<T> messages = new ArrayList<>();

    public OnItemClickListener onItemClickListener;  //点击事件监听

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    /**
     * 解析自定义的属性
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);

        //动画播放时长(ms)、是否单行、文本大小、右侧padding、文本颜色
        durationEnabled = array.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        duration = array.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, duration);

        singleLine = array.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);

        if (array.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension yields pixels. They are turned back into sp, the unit in which
            // createMessageView hands textSize to TextView.setTextSize.
            textSize = Math.round(array.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize)
                    / context.getResources().getDisplayMetrics().scaledDensity);
        }

        if (array.hasValue(R.styleable.MarqueeViewStyle_mvTextPaddingRight)) {
            rightPadding = array.getDimensionPixelOffset(R.styleable.MarqueeViewStyle_mvTextPaddingRight, rightPadding);
        }

        // Falls back to the current value, black, when mvTextColor is absent.
        textColor = array.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        //获取自定义custom字体属性
        int fontId = array.getResourceId(R.styleable.MarqueeViewStyle_mvFont, 0);
        // A resource id of 0 means no font was given, so typeface stays null and the TextViews
        // keep their default font.
        if (fontId != 0) {
            typeface = ResourcesCompat.getFont(context, fontId);
        }

        //获取自定义文本显示方式属性
        int gravityValue = array.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        // An absent attribute reads as 0 and gives left alignment. 1 gives centre and 2 gives
        // right, and any other value keeps the initial left alignment.
        switch (gravityValue) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        if (array.hasValue(R.styleable.MarqueeViewStyle_mvDirection)) {
            animationStyle = array.getInt(R.styleable.MarqueeViewStyle_mvDirection, animationStyle);
            // The direction table is the same as in the other marquee view: 0 is
            // bottom-in/top-out, 1 top-in/bottom-out, 2 right-in/left-out and 3 left-in/right-out.
            // Other values keep the field defaults.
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

        array.recycle();
    }

    public final TextView createMessageView(T message, final int position) {
        TextView textView = new TextView(getContext());
        // CENTER_VERTICAL is OR-ed in again so every alignment is centred vertically. For
        // Gravity.CENTER it is already included, so the OR changes nothing.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setIncludeFontPadding(true);
        textView.setSingleLine(singleLine);
        textView.setPadding(0, 0, rightPadding, 0);
        if (singleLine) {  //单行显示时，超过长度使用省略号处理
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (typeface != null) { //if custom typeface is not null
            textView.setTypeface(typeface);
        }

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored. position is the list index captured
                // when this view was built.
                if (getOnItemClickListener(MarqueeView.this) != null) {
                    getOnItemClickListener(MarqueeView.this).onItemClick(position, (TextView) v);
                }
            }
        });

        CharSequence str = "";
        // A MarqueeMessage supplies its text through marqueeMessage(). Any other type keeps the
        // empty string.
        if (message instanceof CharSequence) {
            str = (CharSequence) message;
        } else if (message instanceof MarqueeMessage) {
            str = ((MarqueeMessage) message).marqueeMessage();
        }
        textView.setText(str);
        return textView;
    }

    public final void postRebuild(final @AnimRes int inAnim, final @AnimRes int outAnim) {
        // The rebuild is posted to the view's message queue, so it runs on the UI thread after the
        // current work. It uses messages as they stand when it runs, not as they were when it was
        // posted.
        post(new Runnable() {
            @Override
            public void run() {
                rebuildAndStartFor(MarqueeView.this, inAnim, outAnim);
            }
        });
    }

    public static void rebuildAndStartFor(MarqueeView m, int inAnim, int outAnim) {
        m.rebuildAndStart(inAnim, outAnim);
    }

    public static OnItemClickListener getOnItemClickListener(MarqueeView m) {
        return m.onItemClickListener;
    }

    public final void applyAnimations(@AnimRes int inAnim, @AnimRes int outAnim) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), inAnim);
        // The same duration is set on both animations, for example 800 ms each when mvAnimDuration
        // is 800.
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

    public final void rebuildAndStart(@AnimRes int inAnim, @AnimRes int outAnim) {
        clearAnimation();
        removeAllViews();
        // Precondition: messages holds at least one item. setMessagesWithAnimations returns early
        // on an empty list, so its posted rebuild never reaches this throw, while setMessages
        // alone performs no check.
        if (messages == null || messages.isEmpty()) {
            throw new RuntimeException("The messages cannot be empty!");
        }
        // Each message gets its list index as its position, so the third message reports 2 to the
        // click listener.
        for (int i = 0; i < messages.size(); i++) {
            addView(createMessageView(messages.get(i), i));
        }
        if (messages.size() > 1) { //消息多于一项的时候，ViewFilpper才会动画切换
            applyAnimations(inAnim, outAnim);
            startFlipping();
        }
    }

    //Setter&Getter方法
    public List<T> getMessages() {
        return messages;
    }

    /**
     * Stores the list without rebuilding. The displayed views change only on the next rebuild.
     */
    public void setMessages(List<T> messages) {
        this.messages = messages;
    }

    public void setMessagesDefaultAnim(List<T> messages) {
        // Uses the animation pair chosen from mvDirection during construction.
        setMessagesWithAnimations(messages, this.inAnimation, this.outAnimation);
    }

    public void setMessagesWithAnimations(List<T> messages, final @AnimRes int inAnim, final @AnimRes int outAnim) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        setMessages(messages);
        postRebuild(inAnim, outAnim);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only TextViews created afterwards are affected, because createMessageView reads this field.
     * Existing children keep their font until the next rebuild.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

}
