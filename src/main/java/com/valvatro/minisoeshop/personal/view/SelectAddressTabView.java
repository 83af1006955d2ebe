/*
 * Horizontal strip of level tabs for the address picker, bound to a list of label strings.
 * selectedIndex marks the active tab, which gets the highlight color and a visible red line. A tap
 * stores the new index, redraws every tab and passes the index to OnTabChangeListener.
 * setSelectPosition only stores the index, so callers follow it with setData to redraw.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

public class SelectAddressTabView extends CustomRecycleView<String> {

    public int selectedIndex;
    public OnTabChangeListener tabChangeListener;

    public SelectAddressTabView(Context context) {
        super(context);
    }

    public SelectAddressTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAddressTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int index) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_select_address_tab);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    @Override
    public void initView() {
        super.initView();

        // The first tab is active until a tap or setSelectPosition changes it.
        selectedIndex = 0;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        setViewHandleListener(new OnViewHandleListener() {
            @Override
            public void onViewHandle(int position) {
                // While no listener is set, taps are ignored and the active tab stays the same.
                if (tabChangeListener != null) {
                    selectedIndex = position;
                    // The whole list is redrawn because both the old and the new tab change their
                    // look.
                    adapter.notifyDataSetChanged();
                    tabChangeListener.onTabChanged(position);
                }
            }
        });
    }

    public int getSelectPosition() {
        return selectedIndex;
    }

    public void setOnTabChangeListener(OnTabChangeListener l) {
        this.tabChangeListener = l;
    }

    public void setSelectPosition(int index) {
        this.selectedIndex = index;
    }

    public class MViewHolder extends CustomViewHolder {

        public TextView nameView;
        public int selectedColor;
        public int normalColor;
        public View redLine;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            selectedColor = getResources().getColor(R.color.cl_cc2821);
            normalColor = getResources().getColor(R.color.cl_333333);
            redLine = itemView.findViewById(R.id.view_red_line);
            nameView = (TextView) itemView.findViewById(R.id.tvw_tab_name);
        }

        @Override
        public void bindData(int i) {
            super.bindData(i);
            // Tab labels come straight from the string list.
            String text = dataList.get(i);
            nameView.setText(text);
            // Defaults are restored on every bind because holders are recycled; only the active
            // tab overrides them.
            nameView.setTextColor(normalColor);
            redLine.setVisibility(View.GONE);

            if (selectedIndex == i) {
                nameView.setTextColor(selectedColor);
                redLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }
}
