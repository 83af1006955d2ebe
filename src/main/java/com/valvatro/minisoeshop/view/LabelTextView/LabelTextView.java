package com.valvatro.minisoeshop.view.LabelTextView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with an optional label in front of it: a drawable (tag image, location icon, info icon)
 * or a small view (e.g. a "gift" tag), scaled to the text height. The label can be made
 * clickable, which calls the ClickListener.
 */
public class LabelTextView extends AppCompatTextView {
    public CharSequence labelText = "";
    public boolean labelVisible;
    public boolean labelClickable;
    public Drawable labelDrawable;
    /** Width:height ratio of the label drawable; 0 keeps the drawable's own ratio. */
    public float labelRatio;
    public View labelView;
    public ClickListener clickListener;

    public LabelTextView(@NonNull Context context) {
        super(context);
    }

    public LabelTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tap on a clickable label.
     */
    public interface ClickListener {
        void onIntegralRuleClick();
    }

    public void setLabelText(CharSequence text) {
        labelText = text == null ? "" : text;
        render();
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
        render();
    }

    public void setLabelClickable(boolean clickable) {
        labelClickable = clickable;
        render();
    }

    public void setOnLabelClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * Uses the drawable as label, with its own width:height ratio.
     */
    public void setLabelDrawable(Drawable drawable) {
        labelDrawable = drawable;
        labelView = null;
        labelRatio = 0;
        render();
    }

    /**
     * Uses the drawable as label, drawn with the width:height ratio of the given size.
     */
    public void setLabelDrawable(Drawable drawable, int width, int height) {
        labelDrawable = drawable;
        labelView = null;
        labelRatio = height > 0 ? (float) width / height : 0;
        render();
    }

    /**
     * Uses a view as label; it is drawn at its layout-params size.
     */
    public void setLabelView(View view) {
        labelView = view;
        labelDrawable = null;
        render();
    }

    /**
     * Shows the label (when visible and set) and a space in front of the text.
     */
    public void render() {
        Drawable label = labelVisible ? buildLabel() : null;
        if (label == null) {
            setText(labelText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new ImageSpan(label, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (labelClickable) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickListener != null) {
                        clickListener.onIntegralRuleClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        builder.append(" ").append(labelText);
        setText(builder);
    }

    /**
     * The label as a drawable sized to the text line, or null when there is none.
     */
    public Drawable buildLabel() {
        int lineHeight = Math.max(1, (int) getTextSize());
        if (labelView != null) {
            int width = labelView.getLayoutParams() != null && labelView.getLayoutParams().width > 0
                    ? labelView.getLayoutParams().width : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = labelView.getLayoutParams() != null && labelView.getLayoutParams().height > 0
                    ? labelView.getLayoutParams().height : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            labelView.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : width,
                    height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : height);
            int w = Math.max(1, labelView.getMeasuredWidth());
            int h = Math.max(1, labelView.getMeasuredHeight());
            labelView.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            labelView.draw(new Canvas(bitmap));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setBounds(0, 0, w, h);
            return drawable;
        }
        if (labelDrawable != null) {
            float ratio = labelRatio;
            if (ratio <= 0) {
                int iw = labelDrawable.getIntrinsicWidth();
                int ih = labelDrawable.getIntrinsicHeight();
                ratio = iw > 0 && ih > 0 ? (float) iw / ih : 1f;
            }
            labelDrawable.setBounds(0, 0, Math.max(1, (int) (lineHeight * ratio)), lineHeight);
            return labelDrawable;
        }
        return null;
    }
}
