/*
 * Draws a two-tab header for choosing between a location tab and a shipping-address tab. A tap
 * records the choice in selectedType as "TYPE_LOCATION" or "TYPE_ADDRESS" and reports it through a
 * SwitchStoresCardView.CardViewListener. setSelectedType redraws the tabs, making the chosen one
 * bold and constraining an arrow view under it.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

public class SwitchSelectTabView extends FrameLayout {
    public BoldTextView locationTab;
    public BoldTextView adsTab;
    public View arrowView;
    public String selectedType;
    public SwitchStoresCardView.CardViewListener listener;

    public SwitchSelectTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwitchSelectTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchSelectTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void initViews() {
        arrowView = findViewById(R.id.view_tab_arr);
        locationTab = findViewById(R.id.tvw_tab_location);
        adsTab = findViewById(R.id.tvw_tab_shipping_ads);
        // Both tabs share onTabClicked, which tells them apart by view id.
        findViewById(R.id.tvw_tab_shipping_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(v);
            }
        });
        findViewById(R.id.tvw_tab_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(v);
            }
        });
    }

    public final void init() {
        // Location is the default until a tap or setSelectedType changes it; setting this field
        // alone does not restyle the tabs.
        selectedType = "TYPE_LOCATION";
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_store_tab, this);
        initViews();
    }

    /**
     * Any value other than "TYPE_LOCATION" selects the address tab. Both tab backgrounds are
     * cleared first, then the chosen tab gets bold weight 1 and the other gets 0.
     */
    public void setSelectedType(String type) {
        selectedType = type;
        locationTab.setBackground(null);
        adsTab.setBackground(null);
        if ("TYPE_LOCATION".equals(type)) {
            locationTab.setTextViewBold(1.0F);
            adsTab.setTextViewBold(0.0F);
            arrowView.setBackground(getResources().getDrawable(R.drawable.ic_ads_tab_left));
            // Constraining both the start and the end of the arrow to the same tab centres it
            // under that tab. The params are set back on the view so the layout picks up the
            // change.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.startToStart = R.id.tvw_tab_location;
            layoutParams.endToEnd = R.id.tvw_tab_location;
            arrowView.setLayoutParams(layoutParams);
        } else {
            adsTab.setTextViewBold(1.0F);
            locationTab.setTextViewBold(0.0F);
            arrowView.setBackground(getResources().getDrawable(R.drawable.ic_ads_tab_right));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.startToStart = R.id.tvw_tab_shipping_ads;
            layoutParams.endToEnd = R.id.tvw_tab_shipping_ads;
            arrowView.setLayoutParams(layoutParams);
        }
    }

    public void onTabClicked(View v) {
        // Any view other than the location tab counts as the address tab. This only records and
        // reports the choice; the tabs are restyled only when setSelectedType is called.
        if (v.getId() == R.id.tvw_tab_location) {
            selectedType = "TYPE_LOCATION";
        } else {
            selectedType = "TYPE_ADDRESS";
        }
        if (listener != null)
            listener.onTabSelected(selectedType);
    }

    /**
     * With a null listener, taps only update selectedType.
     */
    public void setOnSwitchStoresCardViewListener(SwitchStoresCardView.CardViewListener listener) {
        this.listener = listener;
    }
}
