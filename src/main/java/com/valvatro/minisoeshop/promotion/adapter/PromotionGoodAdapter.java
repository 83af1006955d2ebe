/*
 * Binds one good per cell of a promotion grid: its image, name, price labels and quantity badge.
 * Taps on the add button and on the card go to a GoodItemListener that the owning PromotionAdapter
 * sets. setQuantityBadge stores the real quantity as the badge's tag, and the add click reads it
 * back to ask for one more.
 */
package com.valvatro.minisoeshop.promotion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.promotion.activity.BaseSecondActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.LogUtils;

public class PromotionGoodAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    public BaseSecondActivity.GoodItemListener clickListener;

    public PromotionGoodAdapter(Context context) {
        super(R.layout.item_promotion_good);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodBean item) {
        LogUtils.log("getLayoutPosition:" + helper.getLayoutPosition());
        ImageView goodIV = helper.getView(R.id.iv_goods);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.getPic());
        request.into(goodIV);

        helper.setText(R.id.tv_goods_name, item.getSkuName());
        ConstraintLayout getcl_good = helper.getView(R.id.clt_layout);
        PriceTextView price = helper.getView(R.id.cus_price);
        PriceTextView originalPrice = helper.getView(R.id.cus_original_price);
        ImageView imageView = helper.getView(R.id.iv_add);
        TextView textView = helper.getView(R.id.tv_add_num);
        GoodsLabelBinder labelBinder = new GoodsLabelBinder(goodIV.getContext());
        labelBinder.setOriginalPriceView(originalPrice);
        labelBinder.setPriceView(price);
        labelBinder.bind(item);
        // INVISIBLE keeps the original price's space in the layout where GONE would drop it, so
        // cells stay aligned whether or not a good shows an original price.
        if (originalPrice.getVisibility() == View.GONE) {
            originalPrice.setVisibility(View.INVISIBLE);
        }
        setQuantityBadge(getContext(), item.getQuantity(), textView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer that setQuantityBadge stored earlier in this bind. The
                // listener gets that quantity plus one, so 3 asks for 4, and a badge reading 99+
                // for a quantity of 150 asks for 151. Without a listener the tap does nothing.
                int addNum = (int) textView.getTag();
                if (null != clickListener) {
                    clickListener.onAddMinusClick(textView, item, addNum + 1, goodIV);
                }
            }
        });
        getcl_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });

    }

    /**
     * Zero or negative quantities hide the badge and counts above 99 read 99+, while the tag keeps
     * the real number.
     */
    public static void setQuantityBadge(Context context, int quantity, TextView tvQuantity) {
        tvQuantity.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        tvQuantity.setText(quantity > 99 ? "99+" : (quantity + ""));
        tvQuantity.setTag(quantity);
    }

    public void setClickListener(BaseSecondActivity.GoodItemListener clickListener) {
        this.clickListener = clickListener;
    }
}
