/*
 * Bottom navigation tab built from an inflated layout holding an icon, an icon-only image, a label
 * and a count badge. init inflates the layout, bindViews finds the children and sets the default
 * selected color, and the XML attributes then fill in icons, label, text size, colors, selected
 * state and icon size before updateViews applies the state. setSelected stores the flag and reruns
 * updateViews, which swaps icon and label color; with styleMode 1 the selected tab shows only the
 * icon-only image. setCount drives the badge.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;

import unnamed.DensityUtils;
import unnamed.StringUtils;

/**
 * 底部tab
 */
public class BottomTabView extends FrameLayout {
    public Drawable normalIcon;
    public Drawable selectedIcon;
    public ImageView tabOnlyIcon;
    public ImageView tabIcon;
    public TextView tabText;
    public TextView countView;

    public int selectedColor;
    public int normalColor;

    /**
     * 1 switches the selected look to icon only; any other value just swaps icon and label color.
     */
    public int styleMode;

    /**
     * Backs the isSelected/setSelected overrides; setSelected does not call super, so the View's
     * own selected state is not changed.
     */
    public boolean selected;

    public BottomTabView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BottomTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab, this);
        // bindViews must run before the attribute block because it writes to tabText and tabIcon
        // and sets the default selectedColor that the attribute below may replace.
        bindViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTabView);
        if (typedArray != null) {
            // Either icon may be null, and updateViews() then keeps the current image.
            normalIcon = typedArray.getDrawable(R.styleable.BottomTabView_tab_icon_normal);
            selectedIcon = typedArray.getDrawable(R.styleable.BottomTabView_tab_icon_selected);

            String text = typedArray.getString(R.styleable.BottomTabView_tab_text);

            selected = typedArray.getBoolean(R.styleable.BottomTabView_tab_selected, false);

            // Defaults to 10dp converted to pixels, which is why the size is applied in
            // COMPLEX_UNIT_PX below.
            float textSize = typedArray.getDimensionPixelSize(R.styleable.BottomTabView_tab_text_size, DensityUtils.dp2px(10.0F));
            String normalTextColor = typedArray.getString(R.styleable.BottomTabView_tab_normal_text_color);
            // The color attributes are strings parsed with Color.parseColor, e.g. "#FF0000";
            // without them the label uses cl_333333.
            normalColor = getResources().getColor(R.color.cl_333333);
            if (!StringUtils.isEmpty(normalTextColor)){
                normalColor = Color.parseColor(normalTextColor);
            }
            String selectTextColor = typedArray.getString(R.styleable.BottomTabView_tab_select_text_color);
            if (!StringUtils.isEmpty(selectTextColor)){
                selectedColor = Color.parseColor(selectTextColor);
            }

            tabText.setText(text);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tabText.setTextColor(normalColor);

            // Only the height decides whether the icon is resized; a height with no width gives
            // width WRAP_CONTENT (-2).
            int height = typedArray.getDimensionPixelOffset(R.styleable.BottomTabView_tab_icon_height, ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = typedArray.getDimensionPixelOffset(R.styleable.BottomTabView_tab_icon_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // The cast requires tabIcon's parent in view_bottom_tab to be a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.tabIcon.getLayoutParams();
                params.width = width;
                params.height = height;
                this.tabIcon.setLayoutParams(params);
            }

            updateViews();

            typedArray.recycle();
        }
    }

    public final void bindViews() {
        tabOnlyIcon = findViewById(R.id.ivw_tab_only);
        tabIcon = findViewById(R.id.iv_tab_icon);
        tabText = findViewById(R.id.tv_tab_text);
        countView = findViewById(R.id.tv_count);

        getResources().getColor(R.color.cl_333333);
        // Default selected color, overwritten in init when tab_select_text_color is set.
        selectedColor = getResources().getColor(R.color.cl_cc2a22);
    }

    public final void updateViews() {
        if (selected) {
            if (selectedIcon != null){
                tabIcon.setImageDrawable(selectedIcon);
            }

            tabText.setTextColor(selectedColor);
            if (styleMode == 1) {
                tabIcon.setVisibility(View.INVISIBLE);
                tabText.setVisibility(View.INVISIBLE);
                tabOnlyIcon.setVisibility(View.VISIBLE);
                // Set even when selectedIcon is null, which clears the icon-only image.
                tabOnlyIcon.setImageDrawable(selectedIcon);
            }
        } else {
            if (normalIcon != null){
                tabIcon.setImageDrawable(normalIcon);
            }
            tabText.setTextColor(normalColor);
            // Restores the icon and label and hides the icon-only image when the tab is deselected
            // in styleMode 1.
            if (styleMode == 1) {
                tabIcon.setVisibility(View.VISIBLE);
                tabText.setVisibility(View.VISIBLE);
                tabOnlyIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean b) {
        selected = b;
        updateViews();
    }

    /**
     * Does not redraw; the mode takes effect at the next setSelected call.
     */
    public void setStyleMode(int styleMode) {
        this.styleMode = styleMode;
    }

    public void setListener(BottomTabListener listener) {
    }

    public void setIconVisibility(boolean visible) {
        // INVISIBLE keeps the icon's space so the label does not move.
        tabIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCount(int count) {
        // A count of 0 or less hides the badge; 5 shows "5" and 150 shows "99+".
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(count > 99 ? "99+" : count + "");
    }

    public interface BottomTabListener {
    }
}
