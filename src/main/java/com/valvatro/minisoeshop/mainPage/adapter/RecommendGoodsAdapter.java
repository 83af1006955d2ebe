/*
 * Fills each item_recommend_goods row from a GoodBean. convert loads the cover, sets the name and
 * registers the price, label and limit views with a new GoodsLabelBinder, which fills them. It
 * then collapses the original price and sets the promotion icon itself. Two click handlers forward
 * to the public listener field, which stays null until setListener or direct assignment.
 * addClickUsesCover chooses which view onAddClick receives.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class RecommendGoodsAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {

    public OnGoodsClickListener listener;
    /**
     * The add-click lambda reads this flag when the click happens, not when the row is bound.
     * Changing it later therefore also changes rows that are already on screen.
     */
    public boolean addClickUsesCover = false; // 点击加购时是否以封面图作为回调的View

    public RecommendGoodsAdapter() {
        super(R.layout.item_recommend_goods);
    }

    public RecommendGoodsAdapter(boolean addClickUsesCover) {
        super(R.layout.item_recommend_goods);
        this.addClickUsesCover = addClickUsesCover;
    }

    @Override
    public void convert(BaseViewHolder holder, GoodBean good) {

        //封面
        final ImageView iv_goods = holder.getView(R.id.iv_goods);
        ImageLoader.ImageRequest request = ImageLoader.with(holder.itemView);
        request.load(good.getPic());
        request.into(iv_goods);

        //商品名
        holder.setText(R.id.tv_goods_name, good.getSkuName());

        ConstraintLayout clt_layout = holder.getView(R.id.clt_layout);
        ImageView ivw_spike = holder.getView(R.id.ivw_spike);
        TextView tvw_discount_des = holder.getView(R.id.tvw_discount_des);
        TextView tvw_promotion = holder.getView(R.id.tvw_promotion);
        PriceTextView cus_price = holder.getView(R.id.cus_price);
        PriceTextView cus_original_price = holder.getView(R.id.cus_original_price);
        TextView tv_add_num = holder.getView(R.id.tv_add_num);
        final ImageView iv_add = holder.getView(R.id.iv_add);
        final View v_add = holder.getView(R.id.v_add);
        TextView tv_member_limit_qty = holder.getView(R.id.tv_member_limit_qty);


        //初始化标签控制器
        GoodsLabelBinder binder = new GoodsLabelBinder(ivw_spike.getContext());
        binder.setSpikeView(ivw_spike);
        binder.setDiscountView(tvw_discount_des);
        binder.setPromotionView(tvw_promotion);
        binder.setOriginalPriceView(cus_original_price);
        binder.setPriceView(cus_price);
        binder.setAddNumView(tv_add_num);
        binder.setMemberLimitView(tv_member_limit_qty);
        binder.bind(good);

        // INVISIBLE still takes up layout space while GONE does not. An original price the binder
        // hid is collapsed here; VISIBLE and GONE are left as the binder set them.
        if(cus_original_price.getVisibility() == View.INVISIBLE){
            cus_original_price.setVisibility(View.GONE);
        }

        //促销图标
        if(! StringUtils.isEmpty(good.getPromotionName())){
            final Drawable d = tvw_promotion.getContext().getResources().getDrawable(R.drawable.ic_good_promotion);
            // setCompoundDrawables draws nothing without bounds. The top edge starts 0.5dp down
            // while the bottom stays at the intrinsic height, so the drawn icon is 0.5dp shorter
            // than its intrinsic size.
            d.setBounds(0, DensityUtils.dp2px(0.5f), d.getIntrinsicWidth(), d.getIntrinsicHeight());
            tvw_promotion.setCompoundDrawables(d, null, null, null);
        }else {
            tvw_promotion.setCompoundDrawables(null, null, null, null);
        }


        //加购
        v_add.setOnClickListener((v) -> {
            if (listener != null) {
                // 根据配置决定回调哪个View
                if (addClickUsesCover) {
                    listener.onAddClick(iv_goods, good, 1);  // 使用封面图
                } else {
                    listener.onAddClick(iv_add, good, 1);  // 使用加购按钮
                }
            }
        });

        //点击商品
        clt_layout.setOnClickListener((v) -> {

            if(listener != null){
                listener.onGoodsClick(good);
            }
        });

    }

    /**
     * 外部监听
     */
    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    /**
     * onAddClick receives either the cover image or the add button view, depending on
     * addClickUsesCover, together with the good and an int this adapter always sets to 1.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(GoodBean good);

        void onAddClick(View iv_add, GoodBean good, int pos);
    }
}
