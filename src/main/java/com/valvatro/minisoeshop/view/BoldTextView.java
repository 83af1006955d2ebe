/*
 * Thickens text by drawing it with fill-and-stroke paint at a given stroke width. The constructors
 * pass the XML attributes to applyAttributes, which reads bold_width from the PriceTextView
 * styleable and applies it through setTextViewBold when positive. setTextViewBold can also be
 * called directly and invalidates the view so the new weight is drawn.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.minisoeshop.R;

public class BoldTextView extends AppCompatTextView {


    public BoldTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Without attrs the text stays normal weight. With attrs, bold_width defaults to 1, so an
     * XML-inflated view gets stroke width 1 even when the attribute is not set.
     */
    public final void applyAttributes(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PriceTextView);

        if (typedArray == null) {
            return;
        }

        int width = typedArray.getInteger(R.styleable.PriceTextView_bold_width, 1);
        // The width was copied into a local first, so recycling the array here is done before it
        // is used.
        typedArray.recycle();

        // A zero or negative bold_width leaves the paint at its normal fill style.
        if (width > 0)
            setTextViewBold((float) width);
    }

    public void setTextViewBold(float width) {
        TextPaint paint = getPaint();
        //描边宽度
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is drawn around each glyph on top of the fill, so a larger width widens every
        // outline.
        paint.setStrokeWidth(width);//值越大，字体越粗
        invalidate();
    }

}
