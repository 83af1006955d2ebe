/*
 * Binds each GoodBean into an item_other_activities tile styled by activityType. Types 0 and 1
 * give an elevated white card with a left-aligned price and an optional original price. Any other
 * type gives a flat tile with a centred price, no original price and a visible goods background
 * view. Margins are rewritten and then reapplied on every bind. The shown price is the unit price
 * whenever it is positive and below the list price.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;

/**
 * 其他活动商品适配器
 */
public class OtherActivitiesAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {

    /**
     * Set through setActivityType and read only in convert.
     */
    public int activityType;

    public OtherActivitiesAdapter() {
        super(R.layout.item_other_activities);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodBean item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);


        ImageLoader.ImageRequest imageRequest = ImageLoader.with(helper.itemView);
        imageRequest.load(item.getPic());
        imageRequest.into(ivGoods);
        PriceTextView priceTextView = helper.getView(R.id.cus_price);
        PriceTextView originalPriceTextView = helper.getView(R.id.cus_original_price);
        originalPriceTextView.setVisibility(View.INVISIBLE);

        // 类型 0 和 1 之外: 无卡片背景, 价格居中, 不显示原价
        boolean isWoodenHoop = activityType != 0 && activityType != 1;

        int radius = DensityUtils.dp2px(3);
        int dp2 = DensityUtils.dp2px(4);
        int dp1 = DensityUtils.dp2px(10);
        int dp3 = DensityUtils.dp2px(15);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper
                .itemView.getLayoutParams();

        // Layout position 0 gets a 10 dp left margin and others get 0. The bottom margin defaults
        // to 10 dp.
        layoutParams.leftMargin = helper.getLayoutPosition() == 0 ? dp1 : 0;
        layoutParams.bottomMargin = dp1;

        // The cast requires the price view's first child to sit in a FrameLayout. Its gravity
        // aligns the price text.
        FrameLayout.LayoutParams layoutParams2 =
                (FrameLayout.LayoutParams) priceTextView.getChildAt(0).getLayoutParams();
        if (isWoodenHoop) {
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
            helper.itemView.setElevation(0);
            helper.itemView.setTranslationZ(0);
            helper.itemView.setBackground(null);
            helper.itemView.setPadding(0, 0, 0, 0);

            // Type 3 gets a 10 dp top margin and other flat types get none. The bottom margin
            // becomes 15 dp, overriding the 10 dp set above.
            layoutParams.topMargin = activityType == 3 ? dp1 : 0;
            layoutParams.rightMargin = dp1;
            layoutParams.bottomMargin = dp3;

        } else {
            layoutParams2.gravity = Gravity.START;
            helper.itemView.setElevation(2);
            helper.itemView.setTranslationZ(2);
            helper.itemView.setBackgroundResource(R.drawable.shape_bg_white_radius_6);
            helper.itemView.setPadding(0, 0, 0, dp1);
            // Card top margin is the 3 dp value.
            layoutParams.topMargin = radius;

            // The last data index gets a 10 dp right margin and every other row gets 4 dp.
            layoutParams.rightMargin = helper.getLayoutPosition() == getData().size() - 1 ?
                    dp1 : dp2;


        }
        priceTextView.setPrice(PriceFormatter.format(item.getPrice()) + "");

        // Example: with price 20 and unit price 15, flat tiles show only 15, while cards show 15
        // with 20 as the original price.
        if (item.getUnitPrice() > 0 && item.getUnitPrice() < item.getPrice()) {
            if (!isWoodenHoop) {
                originalPriceTextView.setVisibility(View.VISIBLE);
                originalPriceTextView.setPrice(PriceFormatter.format(item.getPrice()) + "");

            }

            priceTextView.setPrice(PriceFormatter.format(item.getUnitPrice()) + "");

        }


        // Reassigning the params requests a new layout, so the margins set above take effect.
        helper.itemView.setLayoutParams(layoutParams);

        // setVisible false leaves the view INVISIBLE, so in card style it still takes its space.
        helper.setVisible(R.id.view_bg_goods, isWoodenHoop);
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }
}
