/*
 * Binds each cart item to a row of the popup list, showing its name, image, prices and promotion
 * or limit labels. Every row first hides the spike icon, the optional labels and its own quantity
 * field, then turns back on only what the item's flags call for. Items that are both on sale and
 * in stock get prices and labels. Any other item gets the sold-out mark, no prices and a grey
 * name.
 */
package com.valvatro.minisoeshop.barcode.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

public class CartBarcodeAdapter  extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {
    public CartBarcodeAdapter() {
        super(R.layout.item_cart_popup);
    }

    @Override
    public void convert(BaseViewHolder helper, CartItemInfoListBean item) {
        TextView mTvwGoodName = helper.getView(R.id.tvw_good_name);
        TextView mTvwDiscountDes = helper.getView(R.id.tvw_discount_des);
        TextView mTvwPromotion = helper.getView(R.id.tvw_promotion);
        TextView mTvMemberLimitQty = helper.getView(R.id.tv_member_limit_qty);

        mTvwGoodName.setText(item.skuName);
        ImageView mIvwGood = helper.getView(R.id.ivw_good);
        ImageView mIvSpike = helper.getView(R.id.iv_spike);

        ImageLoader.ImageRequest imageRequest = ImageLoader.with(helper.itemView);
        imageRequest.load(item.pic);
        imageRequest.into(mIvwGood);

        // Reset every optional badge first, because RecyclerView reuses row views and a badge
        // shown for an earlier item would otherwise stay visible.
        mIvSpike.setVisibility(View.GONE);
        mTvwDiscountDes.setVisibility(View.GONE);
        mTvwPromotion.setVisibility(View.GONE);
        mTvMemberLimitQty.setVisibility(View.GONE);

        // The row's own quantity field is always hidden in this list.
        helper.setVisible(R.id.number_field,false);
        PriceTextView mCusPrice = helper.getView(R.id.cus_price);
        PriceTextView mTvwGoodPrice = helper.getView(R.id.cus_original_price);

        // Only an item that is on sale and also in stock shows prices; failing either flag takes
        // the sold-out branch.
        if(item.isOnSell && item.hasStock){
            helper.setVisible(R.id.iv_sold_out,false);
            mCusPrice.setVisibility(View.VISIBLE);
            mTvwGoodPrice.setVisibility(View.VISIBLE);
            if(item.buyLimited) {
                mIvSpike.setVisibility(View.VISIBLE);
                mTvwGoodName.setText(item.skuName);
            }
            mTvwGoodName.setTextColor(getContext().getResources().getColor(R.color.cl_333333));
            // The main field starts with the regular price and is overwritten just below when a
            // unit price exists.
            mCusPrice.setPrice(PriceFormatter.format(item.price) + "");

            // With a positive unit price, say unitPrice 2.5 and price 3.0, the main field shows
            // 2.5 and the second field shows 3.0; a zero or negative unit price hides the second
            // field.
            if(item.unitPrice > 0){
                //如有单价，则将正常价格显示在下面
                mTvwGoodPrice.setVisibility(View.VISIBLE);
                mCusPrice.setPrice(PriceFormatter.format(item.unitPrice) + "");
                mTvwGoodPrice.setPrice(PriceFormatter.format(item.price) + "");
            } else{
                mTvwGoodPrice.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(item.combineName)){
                //组合优惠
                mTvwDiscountDes.setVisibility(View.VISIBLE);
                mTvwDiscountDes.setText(item.combineName);
            }

            // Limit labels need both the flag and limitInfo. A member limit replaces the spike
            // icon with the member-quantity label; any other limit puts the limit quantity into
            // the promotion label.
            if(item.buyLimited && item.limitInfo != null){

                GoodLimitInfo limitInfo = item.limitInfo;
                if(limitInfo.isMemberLimit()){
                    mIvSpike.setVisibility(View.GONE);
                    mTvMemberLimitQty.setVisibility(View.VISIBLE);
                    mTvMemberLimitQty.setText(getContext().getResources().getString(R.string.label_good_member_limit_qty2,limitInfo.getLimitQty()));
                } else{
                    //限购
                    mTvwPromotion.setVisibility(View.VISIBLE);
                    mTvwPromotion.setText(getContext().getResources()
                            .getString(R.string.label_good_max_num,limitInfo.getLimitQty()));

                }
            }

            // A non-empty promotion name overwrites the promotion label, including any limit text
            // set above, and adds the promotion icon.
            if (!StringUtils.isEmpty(item.promotionName)) {
                //促销优惠
                mTvwPromotion.setVisibility(View.VISIBLE);
                mTvwPromotion.setText(item.promotionName);
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_good_promotion);
                // setCompoundDrawables needs explicit bounds. The icon's top edge sits 0.5dp down
                // and its bottom stays at the intrinsic height.
                drawable.setBounds(0, DensityUtils.dp2px(0.5f), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvwPromotion.setCompoundDrawables(drawable,null,null,null);
            } else{
                // Clear the icon so a reused row does not keep one left from an earlier promotion
                // item.
                mTvwPromotion.setCompoundDrawables(null,null,null,null);
            }

        } else {
            //售罄状态
            helper.setVisible(R.id.iv_sold_out,true);
            mCusPrice.setVisibility(View.GONE);
            mTvwGoodPrice.setVisibility(View.GONE);
            mTvwGoodName.setTextColor(getContext().getResources().getColor(R.color.cl_aaaaaa));
        }

    }
}
