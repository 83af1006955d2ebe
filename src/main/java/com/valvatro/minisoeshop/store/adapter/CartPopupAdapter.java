/*
 * Binds each cart line in the cart popup list, splitting rows on whether the item is both on sale
 * and in stock. Available rows show a quantity stepper, current and struck-through prices, and
 * bundle and promotion text. They forward stepper changes to an optional CartPopupActionListener.
 * Other rows show a sold-out mark and a delete button, hide the prices and stepper, and grey the
 * name. Rows are recycled, so optional views are first reset to GONE and shown again only when the
 * item needs them.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

public class CartPopupAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {
    public CartPopupAdapter() {
        super(R.layout.item_cart_popup);
    }

    @Override
    public void convert(BaseViewHolder helper, CartItemInfoListBean item) {
        TextView textView = helper.getView(R.id.tvw_good_name);
        TextView tvw_discount_des = helper.getView(R.id.tvw_discount_des);
        TextView tvw_promotion = helper.getView(R.id.tvw_promotion);
        textView.setText(item.skuName);

        ImageView imageView = helper.getView(R.id.ivw_good);
        ImageView ivw_spike = helper.getView(R.id.iv_spike);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.pic);
        request.into(imageView);
        // These three views are reset on every bind so a recycled row does not keep labels from a
        // previous item.
        ivw_spike.setVisibility(View.GONE);
        tvw_discount_des.setVisibility(View.GONE);
        tvw_promotion.setVisibility(View.GONE);
        final AddMinusNumView numView = (AddMinusNumView) helper.getView(R.id.number_field);
        final PriceTextView priceView = (PriceTextView) helper.getView(R.id.cus_price);
        final PriceTextView cus_original_price = (PriceTextView) helper.getView(R.id.cus_original_price);
        // Both flags must be true for the interactive layout; an item that is on sale but out of
        // stock falls to the sold-out branch.
        if (item.isOnSell && item.hasStock) {
            helper.setVisible(R.id.btn_delete, false);
            helper.setVisible(R.id.iv_sold_out, false);
            priceView.setVisibility(View.VISIBLE);
            cus_original_price.setVisibility(View.VISIBLE);
            numView.setVisibility(View.VISIBLE);

            if (item.buyLimited) {
                ivw_spike.setVisibility(View.VISIBLE);
                textView.setText(item.skuName);
            }
            textView.setTextColor(numView.getContext().getResources().getColor(R.color.cl_333333));

            numView.setExValue(true);

            numView.setNum(item.quantity);


            // The listener is read at bind time, so setActionListener has to be called before rows
            // bind, or the rows rebound afterwards, for the stepper to report changes.
            if (actionListener != null) {
                numView.setAddMinusNumViewListener(new AddMinusNumView.OnNumChangeListener() {
                    @Override
                    public void onIncrease(int value) {
                        // Each callback passes the stepper view itself, the bound item and the new
                        // value, so the receiver can act on both the view and the item.
                        actionListener.onAdd(numView, item, value);
                    }

                    @Override
                    public void onDecrease(int value) {
                        actionListener.onMinus(numView, item, value);
                    }
                });
            }

            //正常售价，和划线价
            final double sellPrice = item.price;
            priceView.setPrice(PriceFormatter.format(sellPrice) + "");

            // A positive unitPrice marks a discount. For example, price 20.0 with unitPrice 15.0
            // shows 15 as the current price and 20 struck through. A unitPrice of 0 or below keeps
            // the price set just above and hides the original price.
            final double unitPrice = item.unitPrice;
            if (unitPrice > 0) {
                //有优惠，现价
                cus_original_price.setVisibility(View.VISIBLE);
                priceView.setPrice(PriceFormatter.format(unitPrice) + "");
                cus_original_price.setPrice(PriceFormatter.format(sellPrice) + "");
            } else {
                //无优惠，就一个售价,但是原价字段表示的是售价
                cus_original_price.setVisibility(View.GONE);

            }
            if (!StringUtils.isEmpty(item.combineName)) {
                if (tvw_discount_des != null) {
                    tvw_discount_des.setVisibility(View.VISIBLE);
                    tvw_discount_des.setText(item.combineName);
                }

            }
            // The limit text is the max label, the limit quantity and the unit label, joined by
            // single spaces.
            if (item.buyLimited) {
                GoodLimitInfo limit = item.limitInfo;
                if (limit != null && tvw_promotion != null) {
                    tvw_promotion.setVisibility(View.VISIBLE);
                    String maxStr = getContext().getResources().getString(R.string.label_good_max);
                    String numStr = getContext().getResources().getString(R.string.label_good_num);
                    tvw_promotion.setText(maxStr + " " + limit.getLimitQty() + " " + numStr);
                }
            }
            // A promotion name, when present, replaces any limit text written just above into the
            // same view and adds the promotion icon on its left.
            if (!StringUtils.isEmpty(item.promotionName) && tvw_promotion != null) {
                tvw_promotion.setVisibility(View.VISIBLE);
                tvw_promotion.setText(item.promotionName);
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_good_promotion);
                // The icon's top bound starts half a dp down while its bottom stays at the
                // intrinsic height, so it is drawn 0.5dp shorter and lower.
                int offset = DensityUtils.dp2px(0.5f);
                drawable.setBounds(0, offset, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                tvw_promotion.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Clearing the compound drawable keeps a recycled row from showing the icon of an
                // earlier item.
                tvw_promotion.setCompoundDrawables(null, null, null, null);
            }
        } else {
            helper.setVisible(R.id.iv_sold_out, true);
            helper.setVisible(R.id.btn_delete, true);
            priceView.setVisibility(View.GONE);
            cus_original_price.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
            textView.setTextColor(numView.getContext().getResources().getColor(R.color.cl_aaaaaa));
        }
    }

    /**
     * Read inside convert; while null, stepper changes are not reported.
     */
    public CartPopupActionListener actionListener;

    public void setActionListener(CartPopupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives quantity changes from the stepper; value is the number the stepper reports after
     * the change.
     */
    public interface CartPopupActionListener {
        void onAdd(AddMinusNumView view, CartItemInfoListBean good, int value);

        void onMinus(AddMinusNumView view, CartItemInfoListBean good, int value);
    }
}
