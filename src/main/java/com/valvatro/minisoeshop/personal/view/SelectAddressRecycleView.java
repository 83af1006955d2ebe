/*
 * Region list inside the address picker: one text row per RegionBean, showing its local name. The
 * row whose position equals selectPosition is drawn in the highlight color, and every other row in
 * the normal color. Setting selectPosition does not redraw anything, so the popup follows it with
 * refreshItem or setData.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.RegionBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

public class SelectAddressRecycleView extends CustomRecycleView<RegionBean> {

    /**
     * -1 means no row is highlighted.
     */
    public int selectPosition = -1;

    public SelectAddressRecycleView(Context context) {
        super(context);
    }

    public SelectAddressRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAddressRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows fill the list width and wrap their height.
        View view = inflateItemView(R.layout.item_select_address);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView addressView;
        public int selectedColor;
        public int normalColor;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            // Both colors are resolved once per holder, not on every bind.
            selectedColor = getResources().getColor(R.color.cl_e72722);
            normalColor = getResources().getColor(R.color.cl_555555);

            addressView = (TextView) itemView.findViewById(R.id.tvw_address);
        }

        @Override
        public void bindData(int i) {
            super.bindData(i);
            RegionBean region = dataList.get(i);
            addressView.setText(region.localName);
            // Both branches set a color, so a recycled row never keeps the highlight from an
            // earlier position.
            if (selectPosition == i) {
                addressView.setTextColor(selectedColor);
            } else {
                addressView.setTextColor(normalColor);
            }
        }
    }
}
