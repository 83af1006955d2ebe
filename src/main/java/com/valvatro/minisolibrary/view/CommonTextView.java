/*
 * TextView that paints its own rounded-rectangle background from XML attributes: fill color,
 * corner radius, and stroke width and color. It has separate fill and stroke colors for the
 * selected state. initAttributes reads the styleable values and builds the first background.
 * setEnabled and setSelected rebuild it through updateBackground, which also fades the view to 30%
 * alpha when disabled. It can add the theme's selectable-item foreground as a click effect, and it
 * can thicken the glyphs with a stroke.
 */
package com.valvatro.minisolibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.minisoeshop.R;

public class CommonTextView extends AppCompatTextView {

    public int bgColor = 0;
    /**
     * Transparent; used as the fallback color and also as the "no stroke" marker in
     * updateBackground.
     */
    public int defaultColor = 0;
    public float bgRadius = 0;
    public int strokeWidth = 0;
    public int strokeColor = 0;

    public int selectedBgColor = 0;
    public int selectedStrokeColor = 0;

    public CommonTextView(@NonNull Context context) {
        super(context);
        initAttributes(null);
    }

    public CommonTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CommonTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {

        defaultColor = getResources().getColor(R.color.transparent);

        // With no attributes, as when built in code, no background is made here.
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextView);
            if(typedArray != null) {

                bgColor = typedArray.getColor(R.styleable.CommonTextView_bgColor, defaultColor);
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                bgRadius = typedArray.getDimensionPixelOffset(R.styleable.CommonTextView_bgRadius, 0);
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CommonTextView_strokeWidth, 0);
                strokeColor = typedArray.getColor(R.styleable.CommonTextView_strokeColor, defaultColor);
                // The selected colors default to the normal colors, so selection changes nothing
                // unless they are set.
                selectedBgColor = typedArray.getColor(R.styleable.CommonTextView_selectedBgColor, bgColor);
                selectedStrokeColor = typedArray.getColor(R.styleable.CommonTextView_selectedStrokeColor, strokeColor);
                updateBackground();

                if(typedArray.getBoolean(R.styleable.CommonTextView_clickEffect, false)) {
                    enableClickEffect();
                }

                // Read as a plain integer and used as the text stroke width in pixels.
                int boldWidth = typedArray.getInteger(R.styleable.CommonTextView_bold_width, 0);
                if(boldWidth > 0) {
                    setBoldWidth(boldWidth);
                }
            }
            typedArray.recycle();
        }
    }

    public CommonTextView enableClickEffect() {
        // View.setForeground exists only from API 23, so older devices get no click effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectableItemBackground, reads it as a drawable and sets it as
            // the foreground, so the touch feedback draws over the text and background.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = new int[] {android.R.attr.selectableItemBackground};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            Drawable drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            setForeground(drawable);
        }
        return this;
    }

    public CommonTextView setBoldWidth(float boldWidth) {
        // 加粗字体
        Paint paint = getPaint();
        // FILL_AND_STROKE draws each glyph's outline with the given width on top of the fill. The
        // stroke is centered on the outline, e.g. a width of 2 adds about 1 px on each side.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(boldWidth);
        invalidate();
        return this;
    }

    public final void updateBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(bgRadius);
        gradientDrawable.setColor(isSelected() ? selectedBgColor : bgColor);

        // A stroke is added only when its color differs from transparent, so a transparent stroke
        // color means no border whatever the width.
        if(strokeColor != defaultColor) {
            gradientDrawable.setStroke(strokeWidth, isSelected() ? selectedStrokeColor : strokeColor);
        }

      setBackgroundDrawable(gradientDrawable);

        // The alpha applies to the whole view, text included, not just the background.
        if(isEnabled()) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Rebuilding here keeps the 30% alpha in step with the enabled state.
        updateBackground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Skips the rebuild when the selected colors match the normal ones, since the drawable
        // would come out the same.
        if(strokeColor != selectedStrokeColor || bgColor != selectedBgColor) {
            updateBackground();
        }
    }
}
