/*
 * The constructor wires the group view's list and choose button once. setData then flattens the
 * gifts of every branch into one list for the shared GiftAdapter, and setEditMode flips a flag on
 * that adapter and redraws its rows. The adapter registers the delete view for child clicks, but
 * reacting to them is left to the code that obtains the adapter through getAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.shopping.activity.ChooseGiftsActivity;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a cart gift group (R.layout.item_cart_gift): its rv_item list shows the selected gifts of
 * all gift branches, one R.layout.item_cart_gifts row each. The delete button shows in edit mode;
 * tv_choose opens the gift picker (ChooseGiftsActivity).
 */
public class CartGiftBinder {
    public Context context;
    public RecyclerView recyclerView;
    public GiftAdapter adapter = new GiftAdapter();

    public CartGiftBinder(Context context, View groupView) {
        this.context = context;
        recyclerView = groupView.findViewById(R.id.rv_item);
        // Nested scrolling is off so the gift rows move with the enclosing cart list instead of
        // scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        TextView chooseView = groupView.findViewById(R.id.tv_choose);
        // The label is set in code, replacing whatever text the layout gives tv_choose.
        chooseView.setText(R.string.label_gifts_choose);
        chooseView.setOnClickListener(v -> ChooseGiftsActivity.start(context));
    }

    public void setEditMode(boolean editMode) {
        adapter.editMode = editMode;
        // A full refresh is needed because every row's delete group depends on this one flag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selected gifts of the branches, in branch order.
     */
    public void setData(List<GiftBranchesBean> branches) {
        // For example, branches holding 2 and 1 selected gifts give a 3-row list; a null branch
        // list or null selectedGifts add nothing, so the adapter can end up empty.
        List<CartItemInfoListBean> gifts = new ArrayList<>();
        if (branches != null) {
            for (GiftBranchesBean branch : branches) {
                if (branch.selectedGifts != null) {
                    gifts.addAll(branch.selectedGifts);
                }
            }
        }
        adapter.setList(gifts);
    }

    /**
     * Callers attach their child-click listener for R.id.tv_delete to this adapter.
     */
    public BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * One gift row: picture, name, "x quantity", price, and the delete button in edit mode.
     */
    public static class GiftAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {
        public boolean editMode;

        public GiftAdapter() {
            super(R.layout.item_cart_gifts);
            // Registering tv_delete lets taps on it reach the adapter's child-click listener
            // instead of the row click.
            addChildClickViewIds(R.id.tv_delete);
        }

        @Override
        protected void convert(BaseViewHolder holder, CartItemInfoListBean item) {
            ImageView image = holder.getView(R.id.iv_product);
            ImageLoader.with(holder.itemView).load(item.pic).into(image);
            holder.setText(R.id.tv_good_name, item.skuName);
            // For example, a quantity of 3 shows as "x3".
            holder.setText(R.id.tv_qty, "x" + item.quantity);
            PriceTextView priceView = holder.getView(R.id.tv_original_price);
            priceView.setPrice(String.valueOf(item.price));
            // The delete group is gone whenever editMode is false and visible in edit mode.
            holder.setGone(R.id.group_delete, !editMode);
        }
    }
}
