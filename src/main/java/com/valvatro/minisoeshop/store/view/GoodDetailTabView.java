/*
 * Two-tab header in which the selected tab gets red text and an underline drawable, and the other
 * gets grey text and no background. Each constructor inflates view_good_detail_tab into this view,
 * then initViews loads the drawable and colours and sends left and right clicks to selectLeft and
 * selectRight. selectTab stores the position, restyles both tabs and notifies viewTabListener.
 * Neither tab is styled as selected until selectTab is first called, although position starts at
 * 0.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;

public class GoodDetailTabView extends FrameLayout {

    public GoodDetailTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public GoodDetailTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodDetailTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * 0 means the left tab; any other value styles the right tab. For example, selectTab(2)
     * highlights the right tab, and getPosition then returns 2.
     */
    public int position;
    public TextView leftTab;
    public TextView rightTab;
    public int selectedTextColor;
    public int normalTextColor;
    /**
     * One drawable instance is used for whichever tab is selected; the other tab's background is
     * always cleared.
     */
    public Drawable selectedBackground;
    public OnTabSelectedListener viewTabListener;

    public final void initViews() {
        selectedBackground = getResources().getDrawable(R.drawable.layerlist_line_e72722_bottom);
        getResources().getColor(R.color.white);
        selectedTextColor = getResources().getColor(R.color.cl_e72722);
        normalTextColor = getResources().getColor(R.color.cl_333333);
        leftTab = findViewById(R.id.tvw_left);
        rightTab = findViewById(R.id.tvw_right);
        findViewById(R.id.tvw_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRight();
            }
        });
        findViewById(R.id.tvw_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeft();
            }
        });
    }

    /**
     * The listener fires on every call, including a click on the tab that is already selected.
     */
    public void selectTab(int position){
        this.position = position;
        if (position == 0){
            leftTab.setTextColor(selectedTextColor);
            leftTab.setBackground(selectedBackground);
            rightTab.setBackground(null);
            rightTab.setTextColor(normalTextColor);
        }else {
            leftTab.setBackground(null);
            leftTab.setTextColor(normalTextColor);
            rightTab.setTextColor(selectedTextColor);
            rightTab.setBackground(selectedBackground);
        }

        if (viewTabListener!=null){
            viewTabListener.onTabSelected(position);
        }
    }

    public void init() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, which
        // the findViewById calls in initViews rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_good_detail_tab, this, true);
        initViews();
    }

    public void selectLeft(){
        selectTab(0);
    }

    public void selectRight(){
        selectTab(1);
    }

    public int getPosition() {
        return position;
    }

    public void setViewTabListener(OnTabSelectedListener viewTabListener) {
        this.viewTabListener = viewTabListener;
    }
}
