/*
 * Binds the goods list in two view types: type 0 is a goods card and type 1 is a loading row with
 * nothing to bind. For a card, the picture and name are set, then the price, discount, promotion,
 * spike and member-limit views go to GoodsLabelBinder. Views it left GONE are then switched to
 * INVISIBLE so the card keeps its layout. Taps on the card and on the add button go to
 * OnGoodsActionListener. For an add tap, the requested quantity comes from the count badge's tag,
 * which bindAddNum keeps, so the adapter never changes a quantity itself. The nested decoration
 * lays items out in two columns by position parity and adds space above the first row and below
 * the last.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.List;
import java.util.Objects;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class StorePageGoodsAdapter extends BaseMultiItemQuickAdapter<GoodBean, BaseViewHolder> {

    /**
     * Set through setOnGoodsActionListener. While it is null, taps do nothing.
     */
    public OnGoodsActionListener listener;
    /**
     * Controls whether the binder receives the member-limit view and which view is passed as the
     * last argument of onAddClick.
     */
    public boolean member;

    public StorePageGoodsAdapter(Context context, List<GoodBean> data, boolean member) {
        super(data);
        // Each GoodBean's item type picks the layout: 1 is the loading row and 0 is a goods card.
        addItemType(1, R.layout.item_promotion_loading);
        addItemType(0, R.layout.item_store_page_good);
        int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.space_2);
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.space_2p5);
        int leftWithMargin = context.getResources().getDimensionPixelSize(R.dimen.space_3p5);
        int rightMargin = context.getResources().getDimensionPixelSize(R.dimen.space_1);
        this.member = member;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodBean item) {
        // The loading layout has none of the card's views, so binding has to stop before any
        // getView call.
        if (helper.getItemViewType() == 1) {
            //加载更多
            return;
        }
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load( item.getPic());
        request.into(ivGoods);

        helper.setText(R.id.tv_goods_name, item.getSkuName());

        ConstraintLayout clParent = helper.getView(R.id.clt_layout);
        ImageView ivSpike = helper.getView(R.id.ivw_spike);
        TextView tvDiscount = helper.getView(R.id.tvw_discount_des);  //折扣
        TextView tvPromotion = helper.getView(R.id.tvw_promotion);  //促销
        PriceTextView tvPrice = helper.getView(R.id.cus_price);  //售价
        PriceTextView tvOriginalPrice = helper.getView(R.id.cus_original_price);  //原价
        LinearLayout llDiscountDes = helper.getView(R.id.ll_discount_des);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        TextView tvAddNum = helper.getView(R.id.tv_add_num);
        TextView tvMemberLimitQty = helper.getView(R.id.tv_member_limit_qty);

        // A new binder is built on every bind and given this row's views. When member is false, it
        // is given null instead of the limit text.
        GoodsLabelBinder binder = new GoodsLabelBinder(ivSpike.getContext());
        binder.setSpikeView(ivSpike);
        binder.setDiscountView(tvDiscount);
        binder.setPromotionView(tvPromotion);
        binder.setOriginalPriceView(tvOriginalPrice);
        binder.setPriceView(tvPrice);
        binder.setMemberLimitView(member ? tvMemberLimitQty : null);

        binder.bind(item);

        // The binder may have hidden views with GONE. INVISIBLE keeps their space, so cards with
        // and without these labels line up.
        if (tvOriginalPrice.getVisibility() == View.GONE) {
            tvOriginalPrice.setVisibility(View.INVISIBLE);
        }
        if (tvPromotion.getVisibility() == View.GONE) {
            tvPromotion.setVisibility(View.INVISIBLE);
        }
        // The discount container follows its text: it is hidden with the text and shown otherwise.
        if (tvDiscount.getVisibility() == View.GONE) {
            tvDiscount.setVisibility(View.INVISIBLE);
            llDiscountDes.setVisibility(View.INVISIBLE);
        } else {
            llDiscountDes.setVisibility(View.VISIBLE);
        }

        // The icon is set only when there is a promotion name. Otherwise it is cleared explicitly,
        // because a recycled view may still carry one.
        if (!StringUtils.isEmpty(item.getPromotionName())) {
            Drawable drawable = tvPromotion.getContext().getResources().getDrawable(R.drawable.ic_good_promotion);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, DensityUtils.dp2px(0.5f), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvPromotion.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvPromotion.setCompoundDrawables(null, null, null, null);
        }
        // Also stores the quantity as the badge's tag, which the add handler reads.
        bindAddNum(item.getQuantity(), tvAddNum);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAddClick receives this same badge, so a caller that updates it through
                // bindAddNum makes the next tap continue from there. For example, tag 2 gives
                // addNum 3.
                int lastNum = (int) tvAddNum.getTag();
                if (null != listener) {
                    listener.onAddClick(tvAddNum, item, lastNum + 1, member ? ivAdd : ivGoods);
                }
            }
        });

        clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onGoodsClick(item);
                }
            }
        });
    }

    /**
     * A quantity of zero or less hides the badge but keeps its space. 1 to 99 shows the number and
     * 100 or more shows 99+. The tag always keeps the raw value, so at 100 the next add request is
     * 101, not 100.
     */
    public void bindAddNum(int num, TextView tvAddNum) {
        if (num > 0) {
            tvAddNum.setVisibility(View.VISIBLE);
            if (num < 10) {
                tvAddNum.setText(String.valueOf(num));
            } else if (num < 100) {
                tvAddNum.setText(String.valueOf(num));
            } else {
                tvAddNum.setText("99+");
            }
        } else {
            tvAddNum.setVisibility(View.INVISIBLE);
        }
        tvAddNum.setTag(num);
    }

    public void setOnGoodsActionListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Assumes a two-column grid in which even positions form the left column.
     */
    public static class PromotionGoodItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;
        public boolean addTopSpacing = false;

        public PromotionGoodItemDecoration(Context context) {
            this.context = context;
        }

        public PromotionGoodItemDecoration(Context context, boolean addTopSpacing) {
            this.context = context;
            this.addTopSpacing = addTopSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            int itemCount = Objects.requireNonNull(parent.getAdapter()).getItemCount();

            // Left items get space_8 outside and space_4 inside, right items the reverse, so the
            // gap between the columns is two space_4 insets.
            if (itemPosition % 2 == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_8);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.space_4);
            } else {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_4);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.space_8);
            }

            //设置底部间距
            if ((itemCount % 2 == 0 && itemPosition >= itemCount - 2)
                    || (itemCount % 2 == 1 && itemPosition == itemCount - 1)) {
                outRect.bottom = DensityUtils.dp2px(70);
            }
            //设置前两个上部间距
            if (addTopSpacing && itemPosition < 2) {
                outRect.top = DensityUtils.dp2px(13);
            }
        }
    }

    public interface OnGoodsActionListener {
        void onGoodsClick(GoodBean goodBean);

        /**
         * textView is the count badge, and addNum is its tag plus one.
         */
        void onAddClick(View textView, GoodBean goodBean, int addNum, View parabolaStatView);
    }

}
