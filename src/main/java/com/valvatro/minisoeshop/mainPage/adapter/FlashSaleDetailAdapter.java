/*
 * Binds each GoodBean into a flash-sale detail row. GoodsLabelBinder fills the promotion labels
 * and both prices, and a progress bar shows how much of the limited stock is sold. Remaining stock
 * decides the sold-out look. The chosen quantity decides between a buy button (nothing chosen yet)
 * and a quantity stepper. Row clicks, buy taps and stepper changes go to FlashSaleActionListener,
 * together with the goods image view and a position reduced by the header count. Handlers are
 * attached only for rows that have stock.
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
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.search.view.ZFlowLayout;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;

/**
 * 秒抢列表页面
 */
public class FlashSaleDetailAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {

    /**
     * May be null, in which case every tap is ignored.
     */
    public FlashSaleActionListener listener;

    public FlashSaleDetailAdapter() {
        super(R.layout.item_flash_sale_detail);
    }

    @Override
    public void convert(BaseViewHolder holder, GoodBean item) {
        Context context = holder.itemView.getContext();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                holder.itemView.getLayoutParams();


        // Only layout position 0 gets an 8 dp top margin. Others are reset to 0 because views are
        // recycled.
        layoutParams.topMargin = holder.getLayoutPosition() == 0 ? DensityUtils.dp2px(8) : 0;
        ImageView ivGoods = holder.getView(R.id.iv_goods);

        ConstraintLayout cltLayout = holder.getView(R.id.clt_layout);
        ProgressBar pb = holder.getView(R.id.pb_stock);

        ZFlowLayout flMarketingLabels = holder.getView(R.id.flow_promotion_label);

        TextView btvBuy = holder.getView(R.id.btv_buy);
        PriceTextView tvPrice = holder.getView(R.id.cus_price);
        PriceTextView tvOriginalPrice = holder.getView(R.id.cus_original_price);

        AddMinusNumView numberField = holder.getView(R.id.number_field);

        // A new binder is built per bind. It takes the label and price views, then fills them in
        // bind.
        GoodsLabelBinder binder = new GoodsLabelBinder(context);

        binder.setLabelView(flMarketingLabels);
        binder.setOriginalPriceView(tvOriginalPrice);
        binder.setPriceView(tvPrice);
        binder.bind(item);

        ImageLoader.ImageRequest imageRequest = ImageLoader.with(holder.itemView);
        imageRequest.load(item.getPic());
        imageRequest.into(ivGoods);
        pb.setMax(item.getLimitStock());
        // Sold count. For example, limit 30 with 30 remaining gives 0, and any value below 1 makes
        // v_progress0 visible.
        int progress = item.getLimitStock() - item.getRemainStock();
        holder.setVisible(R.id.v_progress0, progress < 1);
        pb.setProgress(progress);

        boolean hasStock = item.getRemainStock() > 0;

        // When sold out, the sold-out text and icon show and the snap-up text and flash icon hide.
        // In stock with a quantity below 1 shows the buy button, and in stock with a quantity
        // above 0 shows the stepper instead. The stock hint appears only for 1 to 9 remaining.
        holder.setTextColor(R.id.tv_goods_name, context.getResources().getColor(hasStock ?
                R.color.cl_333333 : R.color.cl_999999))
                .setText(R.id.tv_goods_name, item.getSkuName())
                .setGone(R.id.tv_sold_out, hasStock)
                .setGone(R.id.iv_sold_out, hasStock)
                .setGone(R.id.tv_snap_up, !hasStock)
                .setGone(R.id.iv_flash, !hasStock)
                .setVisible(R.id.btv_buy, hasStock && item.getQuantity() < 1)
                .setGone(R.id.number_field, !hasStock || item.getQuantity() <= 0)
                .setVisible(R.id.tv_stock, hasStock && item.getRemainStock() < 10);

        // Only the row click is cleared here. Buy and stepper handlers on a sold-out row stay
        // attached, but the rules above hide those views.
        cltLayout.setOnClickListener(null);//每次清除点击监听器, 防止复用

        if (hasStock) {
            holder.setText(R.id.tv_stock, context.getString(R.string.label_only_piece,
                    item.getRemainStock() + ""));
            // The stepper starts from the quantity already chosen for this item.
            numberField.setNum(item.getQuantity());
            numberField.setExValue(true);

            // 前面有头布局, 所以要减去
            int realPos = holder.getLayoutPosition() - getHeaderLayoutCount();
            // The buy button reports a quantity of 1 through onNumIncrease, the same callback the
            // stepper's increase uses.
            btvBuy.setOnClickListener(new View.OnClickListener() {//采购按钮
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNumIncrease(ivGoods, item, 1, realPos);
                    }
                }
            });
            // Each change passes the stepper's current number to the matching callback, with the
            // position captured above.
            numberField.setAddMinusNumViewListener(new AddMinusNumView.OnNumChangeListener() {//采购数量变化监听器
                @Override
                public void onDecrease(int curNum) {
                    if (listener != null) {
                        listener.onNumDecrease(ivGoods, item, curNum, realPos);
                    }
                }

                @Override
                public void onIncrease(int curNum) {
                    if (listener != null) {
                        listener.onNumIncrease(ivGoods, item, curNum, realPos);
                    }
                }
            });

            cltLayout.setOnClickListener(new View.OnClickListener() {//商品布局点击监听器
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoodClick(item, realPos);
                    }
                }
            });

        }

    }

    /**
     * Replaces any earlier listener. Rows bound before and after the call read the field when
     * tapped, so the new one applies to all of them.
     */
    public void setListener(FlashSaleActionListener listener) {
        this.listener = listener;
    }


    /**
     * 列表项点击
     */
    public interface FlashSaleActionListener {
        /**
         * 商品项点击
         */
        void onGoodClick(GoodBean goodBean, int position);

        /**
         * 数量减少
         */
        void onNumIncrease(View target, GoodBean goodBean, int num, int pos);

        /**
         * 数量增加
         */
        void onNumDecrease(View target, GoodBean goodBean, int num, int pos);


    }
}
