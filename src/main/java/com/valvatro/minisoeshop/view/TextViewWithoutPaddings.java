/*
 * Text view that sizes and draws itself to the tight ink bounds of its text, without padding or
 * font ascent and descent space. getTrimmedText fills the shared textBounds from the current text
 * and size. onMeasure turns those bounds into the view size, and onDraw shifts the text so the
 * top-left of the ink lands at the view origin.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutPaddings extends AppCompatTextView {
    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A separate paint: only text size, anti-aliasing and the current text color are set on it.
     */
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();

    public final String getTrimmedText() {
        String textString = getText().toString();
        int textLength = textString.length();

        paint.setTextSize(getTextSize());
        // Bounds are relative to the baseline at x 0, so top is usually negative and bottom is the
        // depth below the baseline.
        paint.getTextBounds(textString, 0, textLength, textBounds);

        // Forces a zero width for empty text, so onMeasure reports a width of 0.
        if (textLength == 0) {
            textBounds.right = textBounds.left;
        }
        return textString;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Recomputed on every draw because the offset call below moves textBounds in place;
        // reusing the moved values would misplace the next draw.
        String textString = getTrimmedText();

        int offsetX = this.textBounds.left;
        int offsetY = this.textBounds.bottom;

        this.textBounds.offset(-offsetX, -this.textBounds.top);

        this.paint.setAntiAlias(true);
        this.paint.setColor(getCurrentTextColor());

        // Example: bounds left 2, top -30, right 50, bottom 8 give offsetX 2 and offsetY 8; after
        // the shift bottom is 38, so the baseline goes at y 30 and x -2, which puts the ink in
        // 0..48 by 0..38. super.onDraw is not called, so this is the only text drawn.
        canvas.drawText(textString, -offsetX, this.textBounds.bottom - offsetY, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getTrimmedText();
        // With the example bounds, width is 50 - 2 = 48 and height is 30 + 8 = 38, whatever the
        // measure specs asked for.
        setMeasuredDimension(
                this.textBounds.right - this.textBounds.left,
                -this.textBounds.top + this.textBounds.bottom
        );
    }
}
