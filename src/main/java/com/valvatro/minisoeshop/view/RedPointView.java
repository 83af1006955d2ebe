/*
 * Text view that shows white text on a fixed rounded drawable background. Each of the three
 * constructors calls init after its superclass constructor.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.minisoeshop.R;

public class RedPointView extends AppCompatTextView {
    public int color;
    public Drawable background;

    public RedPointView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after super, so this color and background override any text color or background set
     * through XML attributes or style.
     */
    public final void init() {
        color = getContext().getResources().getColor(R.color.white);
        background = getResources().getDrawable(R.drawable.shape_bg_f14639_radius_48);
        setTextColor(color);
        setBackground(background);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
