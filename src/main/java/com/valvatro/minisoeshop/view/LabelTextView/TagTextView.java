/*
 * Tags are drawn in place of their characters by TagSpan, a ReplacementSpan: getSize tells the
 * layout how much width to reserve, and draw paints the box and the smaller tag text into that
 * space. Both methods derive the tag paint and the padding from the line's paint in the same way,
 * so the reserved width and the drawn box match. setSingleTagAndContent is the only place that
 * attaches the span.
 */
package com.valvatro.minisoeshop.view.LabelTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that may start with one small tag: white tag text on a red rounded box, then the content.
 */
public class TagTextView extends AppCompatTextView {
    public static final int TAG_COLOR = 0xFFE72722;
    public static final int TAG_TEXT_COLOR = 0xFFFFFFFF;

    public TagTextView(@NonNull Context context) {
        super(context);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tag followed by the content.
     */
    public void setSingleTagAndContent(String tag, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty tag adds neither span nor trailing space, so only the content is shown;
        // null content becomes empty text.
        if (tag != null && tag.length() > 0) {
            builder.append(tag);
            // The span covers exactly the tag characters, and with SPAN_EXCLUSIVE_EXCLUSIVE the
            // space and content appended after it do not join the span.
            builder.setSpan(new TagSpan(), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space stays plain text, giving the gap between the box and the content.
            builder.append(" ");
        }
        builder.append(content == null ? "" : content);
        setText(builder);
    }

    /**
     * Draws the spanned text as a tag: 80% of the text size inside a rounded box.
     */
    public static class TagSpan extends ReplacementSpan {
        /**
         * Padding scales with the full text size, not the 80% tag size: with 40 px text it is 12
         * px on each side.
         */
        public float padding(Paint paint) {
            return paint.getTextSize() * 0.3f;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // A copy, so shrinking the size does not change the paint used for the rest of the
            // line.
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(paint.getTextSize() * 0.8f);
            // Example: tag glyphs measuring 50 px at 32 px size, with 40 px text, reserve 50 + 2 ×
            // 12 = 74 px. fm is left untouched, so the line height comes from the surrounding
            // text.
            return (int) (tagPaint.measureText(text, start, end) + 2 * padding(paint));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(paint.getTextSize() * 0.8f);
            float width = tagPaint.measureText(text, start, end) + 2 * padding(paint);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The box runs from the full-size ascent to descent around baseline y, so it is as
            // tall as the surrounding glyphs while the tag text inside is smaller.
            RectF box = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
            tagPaint.setColor(TAG_COLOR);
            tagPaint.setStyle(Paint.Style.FILL);
            float radius = box.height() / 4;
            canvas.drawRoundRect(box, radius, radius, tagPaint);
            tagPaint.setColor(TAG_TEXT_COLOR);
            Paint.FontMetrics tfm = tagPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent from the box centre
            // puts the middle of the tag glyphs at that centre.
            float baseline = box.centerY() - (tfm.ascent + tfm.descent) / 2;
            // Text starts after the left padding; the right padding is what remains of the
            // measured width.
            canvas.drawText(text, start, end, x + padding(paint), baseline, tagPaint);
        }
    }
}
