/*
 * Shows a non-scrolling list of label/value rows for order details. Rows of type 1 show a copy
 * button that copies the row's value to the clipboard, shows a success toast and notifies an
 * optional listener. Rows are inflated from item_order_other_info in onCreateViewHolder and filled
 * from dataList in bindData. Each holder stores its bound position so a copy click reads the
 * matching bean. Nested scrolling is off, so scrolling is left to the enclosing view.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.OrderOtherInfoBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DensityUtils;
import unnamed.KeyboardUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * 订单其他信息列表
 */

public class OrderOtherInfoRecycleView extends CustomRecycleView<OrderOtherInfoBean> {

    /**
     * 复制按钮监听器
     */
    public OnCopyClickListener onCopyClickListener;

    public OrderOtherInfoRecycleView(Context context) {
        super(context);
    }

    public OrderOtherInfoRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderOtherInfoRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 because onCreateViewHolder inflates item_order_other_info itself.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_order_other_info);
        // The row's layout params are set explicitly so it fills the list's width and sizes to its
        // content's height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    @Override
    public void initView() {
        super.initView();
        setNestedScrollingEnabled(false);//禁止滑动
        setHasFixedSize(true);//让RecyclerView避免重新计算大小
        // This keeps the list itself from taking focus.
        setFocusable(false);
    }

    /**
     * The listener may stay null; onCopyClick checks it before calling.
     */
    public void setOnCopyClickListener(OnCopyClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
    }

    /**
     * 复制按钮监听器
     */
    public interface OnCopyClickListener {
        void onCopy();
    }

    public class MViewHolder extends CustomViewHolder {

        public Button copyButton;//复制按钮
        public TextView valueView;
        public TextView labelView;
        public View lineView;
        /**
         * bindData sets this field and onCopyClick reads it; because holders are reused, it always
         * holds the most recent bind.
         */
        public int position;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View rootView) {
            copyButton = rootView.findViewById(R.id.btn_copy);
            valueView = rootView.findViewById(R.id.tvw_value);
            labelView = rootView.findViewById(R.id.tvw_label);
            lineView = rootView.findViewById(R.id.view_line);
            copyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCopyClick();
                }
            });
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            this.position = position;
            OrderOtherInfoBean bean = dataList.get(position);
            labelView.setText(bean.getLabel());
            valueView.setText(bean.getValue());

            int type = bean.getType();//类型(默认:0,可复制:1)
            // The button is hidden and the margin reset to 12dp on every bind because holders are
            // recycled. Without this, a reused holder from a copyable row would keep its visible
            // button and 5dp margin on a plain row.
            copyButton.setVisibility(View.GONE);
            // The cast assumes the value view's parent is a ConstraintLayout; any other parent
            // would throw ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) valueView.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(12);
            // Only type 1 is copyable; 0 and every other value are shown as plain rows.
            if (type == 1) {
                copyButton.setVisibility(View.VISIBLE);
                // The narrower margin keeps the value text close to the now-visible copy button.
                layoutParams.rightMargin = DensityUtils.dp2px(5);
            }

            if (bean.isBottomLine()) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }

        public void onCopyClick() {
            // This reads the bean at the position saved by the last bindData, so the copied text
            // matches the value bound to this row.
            OrderOtherInfoBean bean = dataList.get(position);
            KeyboardUtils.copyToClipboard(getContext(), bean.getValue());
            // The success toast is shown right after the copy, before the optional listener runs.
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_crop_success));

            if (onCopyClickListener != null) {
                onCopyClickListener.onCopy();
            }
        }
    }
}
