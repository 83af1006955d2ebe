/*
 * Compound price label: a unit text view and a price text view are inflated from one layout into
 * this frame and styled from XML attributes when any are given. Each constructor passes its
 * attribute set to init. init finds both children, then reads strike-through, stroke width, sizes,
 * colors and initial texts. The price string passes through PriceFormatter before display, from
 * XML and from setPrice alike, while the unit text is set as given.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;

import unnamed.PriceFormatter;
import unnamed.StringUtils;

public class PriceTextView extends FrameLayout {

    public PriceTextView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public PriceTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PriceTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Public so callers can restyle either child directly; init fills both during construction.
     */
    public TextView unitText;
    public TextView priceText;

    public final void init(@Nullable AttributeSet attrs) {
        // Inflating with this frame as root attaches the layout's views under it, so the
        // findViewById calls below can find both ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_price_text, this);
        this.unitText = findViewById(R.id.tvw_unit);
        this.priceText = findViewById(R.id.tvw_price);
        // With no attribute set, both children keep the size, color and text the inflated layout
        // gives them.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PriceTextView);
            if (array != null) {
                if (array.getBoolean(R.styleable.PriceTextView_strike_through, false)) {
                    // ORing the flag onto the current paint flags keeps the existing flags and
                    // adds the strike line to both texts.
                    this.unitText.getPaint().setFlags(this.unitText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    this.priceText.getPaint().setFlags(this.priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Read as an integer and widened to float; 0 or a negative value skips the stroke.
                float bold = array.getInteger(R.styleable.PriceTextView_bold_width, 0);
                // getDimension returns pixels, so the defaults 12 and 15 are raw pixel sizes,
                // matching the COMPLEX_UNIT_PX calls below.
                float unitSize = array.getDimension(R.styleable.PriceTextView_unit_size, 12f);
                float priceSize = array.getDimension(R.styleable.PriceTextView_price_size, 15f);

                this.unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
                this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
                if (bold > 0) {
                    setBoldWidth(bold);
                }

                int unitColor = array.getColor(R.styleable.PriceTextView_unit_color, 0xFF000000);
                int priceColor = array.getColor(R.styleable.PriceTextView_price_color, 0xFF000000);
                this.unitText.setTextColor(unitColor);
                this.priceText.setTextColor(priceColor);

                String unitText = array.getString(R.styleable.PriceTextView_unit_text);
                String priceText = array.getString(R.styleable.PriceTextView_price_text);

                if (!StringUtils.isEmpty(unitText)) {
                    this.unitText.setText(unitText);
                }
                if (!StringUtils.isEmpty(priceText)) {
                    setPrice(priceText);
                }
                array.recycle();
            }
        }
    }

    /**
     * Filling and stroking the glyph outlines draws the text thicker, by an amount set by the
     * stroke width.
     */
    public final void applyStroke(TextView tv, float width) {
        TextPaint paint = tv.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
    }

    /**
     * Only the price text is thickened; the unit text keeps its normal weight.
     */
    public void setBoldWidth(float width) {
        applyStroke(priceText, width);
    }

    /**
     * Replaces only the price text with the formatted string; the unit text is not changed.
     */
    public void setPrice(String price) {
        priceText.setText(PriceFormatter.format(price));
    }
}
