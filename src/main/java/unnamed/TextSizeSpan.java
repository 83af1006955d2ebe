/*
 * Span that draws its range at a fixed size in dp, converted to pixels, and measures its width
 * with the same resized paint so layout and drawing agree.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {
    public int textSize;

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    /**
     * A new TextPaint copy on each call, so the caller's paint is never resized.
     */
    public final TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(DensityUtils.dp2px(this.textSize));
        return textPaint;
    }

    /**
     * The baseline shift moves the text's visual centre to the line's centre: with top 0, bottom
     * 40, y 30, ascent -12 and descent 4, the shift is 26 - 20 = 6, so the baseline is 24 and the
     * centre is 24 - 4 = 20.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centre the smaller text vertically within the line
        canvas.drawText(subText.toString(), x, y - ((fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2.0f - (bottom + top) / 2.0f), textPaint);
    }

    /**
     * The font metrics are left unchanged, so the line height is unaffected; the width is
     * truncated to int.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return (int) createTextPaint(paint).measureText(text.subSequence(start, end).toString());
    }
}
