/*
 * Binds cart item beans to gift-selection rows, each with a picture, a current and an original
 * price, and a plus/minus counter. The counter callbacks write the chosen count straight into the
 * item bean, so the adapter's data list is the only record of the selection. An increase is
 * checked first against that item's stock, then against a limit on the total of all rows, which
 * sumQuantity computes. Each accepted change posts a CartChangedEvent on the default EventBus, and
 * an accepted increase also passes the add button view to the optional OnAddButtonClickListener.
 */
package com.valvatro.minisoeshop.shopping.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.CartChangedEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;
import unnamed.ToastUtils;

public class ChooseGiftsAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {

    private OnAddButtonClickListener listener;
    /**
     * Maximum total gift quantity across all rows, fixed at construction and compared against
     * sumQuantity() before each increase.
     */
    private int limit;

    public ChooseGiftsAdapter(int limit) {
        super(R.layout.item_choose_gifts);
        this.limit = limit;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartItemInfoListBean item) {
        // The sold-out badge is hidden first on every bind so a recycled row does not keep it; the
        // stock check at the end shows it again when needed.
        helper.setText(R.id.tvw_good_name, item.skuName)
                .setVisible(R.id.iv_sold_out, false);

        ImageView ivwGood = helper.getView(R.id.ivw_good);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.pic);
        request.into(ivwGood);

        PriceTextView cusPrice = helper.getView(R.id.cus_price);
        PriceTextView cusOriginalPrice = helper.getView(R.id.cus_original_price);
        cusOriginalPrice.setVisibility(View.VISIBLE);
        cusPrice.setPrice(PriceFormatter.format(item.unitPrice) + "");
        cusOriginalPrice.setPrice(PriceFormatter.format(item.price) + "");

        AddMinusNumView numberField = helper.getView(R.id.number_field);
        numberField.setExValue(true);
        // A row with no chosen quantity uses mode 1 and gets no number set; the callbacks below
        // switch between the two modes.
        if (item.quantity > 0) {
            numberField.setNum(item.quantity);
            numberField.setMode(0);
        } else {
            numberField.setMode(1);
        }

        // A new listener is set on every bind so its callbacks act on this row's current item and
        // not on the item a recycled view held before.
        numberField.setAddMinusNumViewListener(new AddMinusNumView.OnNumChangeListener() {

            @Override
            public void onIncrease(int num) {
                // Stock is checked before the limit, so an out-of-stock row shows the stock
                // message even when the limit is also reached.
                if (item.quantity >= item.stock) {
                    ToastUtils.show(numberField.getContext()
                            .getString(R.string.label_gifts_understock));
                    return;
                }

                // The sum is taken before the new count is stored. With limit 3 and rows at 2 and
                // 0 the sum is 2, so the increase is accepted; with rows at 2 and 1 the sum is 3
                // and the limit message is shown.
                if (sumQuantity() < limit) {
                    numberField.setNum(num);
                    numberField.setMode(0);

                    item.quantity = num;
                    EventBus.getDefault()
                            .post(new CartChangedEvent());

                    if (listener != null) {
                        listener.onAddButtonClick(numberField.getIvw_add());
                    }
                } else {
                    ToastUtils.show(numberField.getContext()
                            .getString(R.string.label_gifts_limit));
                }
            }

            @Override
            public void onDecrease(int num) {
                // A decrease is not bounds-checked here; the count from the view is stored as is,
                // and below 1 the counter returns to mode 1.
                numberField.setNum(num);
                item.quantity = num;
                if (num < 1) {
                    numberField.setMode(1);
                }

                EventBus.getDefault()
                        .post(new CartChangedEvent());
            }

        });

        if (item.hasStock) {
            numberField.setVisibility(View.VISIBLE);
        } else {
            helper.setVisible(R.id.iv_sold_out, true);
            numberField.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up only positive quantities across the whole data list, so zero or negative counts add
     * nothing and an empty list gives 0.
     */
    private int sumQuantity() {
        int quantity = 0;
        for (CartItemInfoListBean item : getData()) {
            if (item.quantity > 0) {
                quantity += item.quantity;
            }
        }

        return quantity;
    }

    public void setListener(OnAddButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddButtonClickListener {

        void onAddButtonClick(View view);

    }

}
