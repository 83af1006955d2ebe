/*
 * Binds each GoodBean into an item_flash_sale card and picks one of two looks from activityType.
 * Values 1 and 2 give a flat compact card with a stock progress bar. Any other value gives a white
 * card with a bordered, larger image and a name line that can carry a low-stock tag. Row margins
 * and image layout params are rewritten on every bind because views are recycled. In both looks,
 * remaining stock controls the sold-out icon, the add button and the quantity badge. A unit price
 * below the list price replaces the shown price at the end.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.LabelTextView.TagTextView;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;

/**
 * 秒抢专场适配器
 */
public class FlashSaleAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {

    /**
     * Read in convert only. 1 and 2 share the compact look, and only 1 adds a top margin.
     */
    public int activityType;

    public FlashSaleAdapter() {
        super(R.layout.item_flash_sale);
    }

    @Override
    public void convert(BaseViewHolder holder, GoodBean item) {
        // Pixel sizes for 2.5, 7.5, 6 and 10 dp, used for the margins below.
        int dp0_5 = DensityUtils.dp2px(2.5f);
        int dp1 = DensityUtils.dp2px(7.5f);
        int dp1_5 = DensityUtils.dp2px(6f);
        int dp2 = DensityUtils.dp2px(10f);

        // Square image side: 88 dp in the compact look, 93 dp in the card look.
        int dp5 = DensityUtils.dp2px(88);
        int dp6 = DensityUtils.dp2px(93);


        // Reset to the white card on every bind, because the compact branch clears the background
        // and a recycled view would otherwise keep that.
        holder.itemView.setBackgroundResource(R.drawable.shape_bg_white_radius_4);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                holder.itemView.getLayoutParams();

        // Only layout position 0 gets a 10 dp left margin; every other position is reset to 0.
        layoutParams.leftMargin = holder.getLayoutPosition() == 0 ? dp2 : 0;


        TagTextView tvName = holder.getView(R.id.tv_name);
        TextView tvAddNum = holder.getView(R.id.tv_add_num);
        RoundedImageView ivGoods = holder.getView(R.id.iv_goods);
        ImageView ivAdd = holder.getView(R.id.iv_add);
        ProgressBar pbStock = holder.getView(R.id.pb_stock);
        ImageLoader.ImageRequest imageRequest = ImageLoader.with(holder.itemView);
        imageRequest.load(item.getPic());
        imageRequest.into(ivGoods);
        PriceTextView priceTextView = holder.getView(R.id.cus_price);
        PriceTextView priceTextView2 = holder.getView(R.id.cus_original_price);
        priceTextView2.setVisibility(View.GONE);
        // Starts with the list price. It is replaced at the end when a lower unit price exists.
        priceTextView.setPrice(PriceFormatter.format(item.getPrice())+"");

        Context context = holder.itemView.getContext();

        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) ivGoods.getLayoutParams();

        // Remaining stock of 0 or less counts as sold out.
        boolean hasStock = item.getRemainStock() > 0;
        // setGone hides the sold-out icon while stock remains. The add icon turns INVISIBLE,
        // keeping its space, when sold out.
        holder.setGone(R.id.iv_sold_out, hasStock)
                .setVisible(R.id.iv_add, hasStock);

        int num = item.getQuantity();
        // The badge needs both a positive quantity and stock. Values above 99 read "99+": 120
        // shows 99+, while 5 shows 5.
        tvAddNum.setVisibility(num > 0 && hasStock ? View.VISIBLE : View.INVISIBLE);
        tvAddNum.setText(num > 99 ? "99+" : "" + num);


        if (activityType == 1 || activityType == 2) {

            layoutParams.rightMargin = dp1;

            holder.itemView.setBackground(null);
            ivGoods.setBorderWidth(0f);
            // Type 1 gets a 10 dp top margin and type 2 gets none.
            layoutParams.topMargin = activityType == 1 ? dp2 : 0;
            imgParams.topMargin = 0;
            imgParams.leftMargin = 0;
            imgParams.rightMargin = dp0_5;
            imgParams.width = imgParams.height = dp5;
            tvName.setVisibility(View.GONE);
            pbStock.setVisibility(View.VISIBLE);

            // The bar shows the sold count. With limit 50 and 20 remaining, it shows 30 of 50.
            pbStock.setMax(item.getLimitStock());
            pbStock.setProgress(item.getLimitStock() - item.getRemainStock());
            // When sold out, the bar and stock text give way to the sold-out label.
            holder.setVisible(R.id.pb_stock, hasStock)
                    .setVisible(R.id.tv_sold_out, !hasStock)
                    .setVisible(R.id.tv_stock, hasStock);

            holder.setText(R.id.tv_stock, context.getString(R.string.label_only_piece,
                    item.getRemainStock() + ""));


        } else {

            // Card look: 10 dp right margin and a 0.5 dp image border. This undoes the zero border
            // set in the compact branch.
            layoutParams.rightMargin = dp2;
            ivGoods.setBorderWidth(DensityUtils.dp2px(0.5f) * 1f);

            layoutParams.topMargin = dp2;
            imgParams.topMargin = dp1_5;
            imgParams.leftMargin = dp2;
            imgParams.rightMargin = dp2;
            imgParams.width = dp6;
            imgParams.height = dp6;


            tvName.setVisibility(View.VISIBLE);
            pbStock.setVisibility(View.GONE);

            // The name turns grey when the item is sold out.
            holder.setTextColor(R.id.tv_name, context.getResources().getColor(hasStock ?
                    R.color.cl_333333 : R.color.cl_999999));

            // The tag appears only when 1 to 9 remain. At 10 or more, or when sold out, only the
            // plain name is set.
            if (hasStock && item.getRemainStock() < 10) {
                // 剩余库存 < 10 的标签
                tvName.setSingleTagAndContent(context.getString(R.string.label_only_piece, item
                        .getRemainStock() + ""), item.getSkuName());

            } else {
                tvName.setText(item.getSkuName());
            }


        }


        // Example: price 12.00 and unit price 9.90 show 9.90, with 12.00 as the original price.
        // Otherwise the original price stays GONE from the reset above.
        if (item.getUnitPrice() > 0 && item.getUnitPrice() < item.getPrice()) {
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setPrice(PriceFormatter.format(item.getPrice()) + "");
            priceTextView.setPrice(PriceFormatter.format(item.getUnitPrice()) + "");
        }


    }

    /**
     * Read at bind time, so rows already on screen keep their look until they are rebound.
     */
    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }
}
