/*
 * Shows a product's discount rows, each a label badge beside a description. Items are DiscountItem
 * pairs, and each row is inflated from layoutResId. When a row's label equals the localized VIP
 * label, the description gets vipIcon on its right, a click handler that forwards to
 * vipRuleListener and, if it is a LabelTextView, a clickable caveat label; other rows have all of
 * these removed. Only the exact label "Terbatas" gets the filled badge style; every other label
 * gets the normal style.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import unnamed.DensityUtils;

public class GoodDiscountLabelRecycleView extends CustomRecycleView<GoodDiscountLabelRecycleView.DiscountItem> {

    /**
     * Set in every constructor and compared with each row's label, case-sensitively; a null row
     * label never matches.
     */
    public String vipLabel;
    /**
     * Shown to the right of VIP descriptions; when null, no drawable appears.
     */
    public Drawable vipIcon;
    /**
     * Read in onCreateViewHolder, so a change made with setLayoutResource affects only holders
     * created after it.
     */
    public int layoutResId = R.layout.item_good_discount_label;

    public GoodDiscountLabelRecycleView(Context context) {
        super(context);
        vipLabel = context.getString(R.string.label_vip);
    }

    public GoodDiscountLabelRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        vipLabel = context.getString(R.string.label_vip);
    }

    public GoodDiscountLabelRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vipLabel = context.getString(R.string.label_vip);
    }

    public void setLayoutResource(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void initView() {
        super.initView();
        // The list does not nest-scroll or take focus, so it moves with its scrolling parent, and
        // its own size does not depend on its items.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = inflateItemView(layoutResId);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * One shared listener reads vipRuleListener at click time, so a listener set after rows are
     * bound still takes effect.
     */
    public final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vipRuleListener != null){
                vipRuleListener.onClick(v);
            }
        }
    };
    public OnClickListener vipRuleListener;

    public class MViewHolder extends CustomViewHolder {

        public TextView discountDesView;
        public TextView labelView;
        public Drawable caveatIcon;
        public Drawable normalBackground;
        public int normalTextColor;
        public Drawable limitedBackground;
        public int limitedTextColor;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder loads its own copies of the drawables and colours.
         */
        @Override
        public void initViews(View root) {
            discountDesView = root.findViewById(R.id.tvw_discount_des);
            labelView = root.findViewById(R.id.tvw_label);
            caveatIcon = getResources().getDrawable(R.drawable.ic_red_caveat);
            normalBackground = getResources().getDrawable(R.drawable.shape_good_detail_discout);
            limitedBackground = getResources().getDrawable(R.drawable.shape_bg_f74f44_e72622_radius_2p5);
            normalTextColor = getResources().getColor(R.color.cl_f02233);
            limitedTextColor = getResources().getColor(R.color.white);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            labelView.setText(dataList.get(position).label);
            discountDesView.setText(dataList.get(position).discountDescription);
            // Both branches set the icon, click handler and label state, because holders are
            // reused: a non-VIP row bound into a holder that last showed a VIP row would otherwise
            // keep its icon and click.
            if (vipLabel.equals(dataList.get(position).label)) {
                discountDesView.setCompoundDrawablePadding(DensityUtils.dp2px(2));
                discountDesView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        vipIcon,
                        null);
                discountDesView.setOnClickListener(itemClickListener);
                if (discountDesView instanceof LabelTextView) {
                    ((LabelTextView) discountDesView).setLabelClickable(true);
                    ((LabelTextView) discountDesView).setLabelVisible(true);
                    ((LabelTextView) discountDesView).setLabelDrawable(caveatIcon);
                    ((LabelTextView) discountDesView).setLabelText(dataList.get(position).discountDescription);
                }
            } else {
                discountDesView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        null,
                        null);
                discountDesView.setOnClickListener(null);
                if (discountDesView instanceof LabelTextView) {
                    ((LabelTextView) discountDesView).setLabelClickable(false);
                    ((LabelTextView) discountDesView).setLabelVisible(false);
                }
            }

            // Both branches set background and text colour, for the same reuse reason.
            if ("Terbatas".equals(dataList.get(position).label)) {
                labelView.setBackground(limitedBackground);
                labelView.setTextColor(limitedTextColor);
            } else {
                labelView.setBackground(normalBackground);
                labelView.setTextColor(normalTextColor);
            }
        }
    }

    public void setVipRuleOnClickListener(OnClickListener listener) {
        this.vipRuleListener = listener;
    }

    /**
     * One discount row: the description text and the label text compared against the VIP label and
     * "Terbatas".
     */
    public static class DiscountItem {
        public String discountDescription;
        public String label;

        public DiscountItem(String discountDescription, String label) {
            this.discountDescription = discountDescription;
            this.label = label;
        }
    }
}
