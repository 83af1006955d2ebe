/*
 * Binds a mixed list of RecommendBean rows of two view types. Type 1 is a single goods card. Type
 * 2 is a guess card whose ViewFlipper pages through the like list three goods per page. Goods
 * cards get their labels and prices from GoodsLabelBinder and then adjust a few visibilities. Each
 * guess entry is inflated by createGuessItemView. Clicks and add-to-cart taps go to
 * RecommendActionListener. Click positions are reduced by the header count so they index the data
 * list.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.GuessBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

/**
 * 商品推荐适配器
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {

    /**
     * Optional. Every callback is guarded by a null check.
     */
    public RecommendActionListener listener;

    public RecommendAdapter() {
        // Starts with no data. Types 1 and 2 map to the two layouts below, and any other type hits
        // the empty default case in convert.
        super(null);
        addItemType(1, R.layout.item_recommend_goods);
        addItemType(2, R.layout.item_recommend_guess);
    }

    public void setListener(RecommendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendBean item) {
        switch (helper.getItemViewType()) {

            case 1:
                bindGoods(helper, item.getGoodBean());
                break;
            case 2:
                bindGuess(helper, item.getGuessBean());
                break;
            default:
                break;

        }
    }

    /**
     * Inflates one guess entry, using parent for layout params without attaching it; the caller
     * adds it. The unit price replaces the list price when it is positive and lower.
     */
    public final View createGuessItemView(GoodBean good, LinearLayout parent) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_guess, parent,
                false);
        ImageView ivGoods = view.findViewById(R.id.riv_good);
        TextView tvGoodName = view.findViewById(R.id.tv_goods_name);
        PriceTextView tvGoodPrice = view.findViewById(R.id.cus_price);

        // Images load with the adapter's context rather than the row view.
        ImageLoader.ImageRequest imageRequest = ImageLoader.with(getContext());
        imageRequest.load(good.getPic());
        imageRequest.into(ivGoods);
        tvGoodName.setText(good.getSkuName());

        tvGoodPrice.setPrice(PriceFormatter.format(good.getPrice()) + "");
        if (good.getUnitPrice() > 0 && good.getUnitPrice() < good.getPrice()) {
            tvGoodPrice.setPrice(PriceFormatter.format(good.getUnitPrice()) + "");

        }

        return view;

    }

    public final void bindGuess(BaseViewHolder helper, final GuessBean item) {
        ConstraintLayout cltLayout = helper.getView(R.id.clt_layout);

        ViewFlipper viewFlipper = helper.getView(R.id.marqueeView);
        // Clears the pages from the previous bind. The flipper stays hidden when the like list is
        // empty.
        viewFlipper.removeAllViews();
        viewFlipper.setVisibility(View.INVISIBLE);
        cltLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Computed at click time, so it reflects the row's current position.
                    int pos = helper.getLayoutPosition() - getHeaderLayoutCount();

                    listener.onGuessClick(item, pos);
                }
            }
        });

        List<GoodBean> likeList = item.getLikeList();

        if (!ListUtils.isEmpty(likeList)) {
            LinearLayout currentLayout = null;

            int size = likeList.size();


            for (int i = 0; i < size; i++) {

                // Indexes 0, 3, 6 and so on each start a new vertical page, so a page holds three
                // entries.
                if (i % 3 == 0) {
                    currentLayout = new LinearLayout(getContext());
                    currentLayout.setOrientation(LinearLayout.VERTICAL);
                    viewFlipper.addView(currentLayout);
                }

                currentLayout.addView(createGuessItemView(likeList.get(i), currentLayout));

                // After the last item, a short final page is padded with items from the start of
                // the list. With 7 items, mod is 1, so items 0 and 1 are appended and all three
                // pages hold three.
                if (i == size - 1) {
                    int mod = size % 3;//取模

                    if (mod != 0) {
                        // 需要追加view
                        for (int j = 0; j < 3 - mod; j++) {
                            // j % size wraps when the padding outnumbers the list. With a single
                            // item, index 0 is added twice more.
                            currentLayout.addView(createGuessItemView(likeList.get(j % size),
                                    currentLayout));

                        }

                    }

                }
            }

            viewFlipper.setVisibility(View.VISIBLE);
        }
    }

    public final void bindGoods(BaseViewHolder helper, GoodBean item) {
        // A type-1 row without a GoodBean is left as it was recycled, including its listeners.
        if (item == null) {
            return;
        }

        ImageView ivGoods = helper.getView(R.id.iv_goods);

        ImageLoader.ImageRequest imageRequest = ImageLoader.with(helper.itemView);
        imageRequest.load(item.getPic());
        imageRequest.into(ivGoods);
        helper.setText(R.id.tv_goods_name, item.getSkuName());

        ConstraintLayout cltLayout = helper.getView(R.id.clt_layout);

        ImageView ivSpike = helper.getView(R.id.ivw_spike);
        TextView tvDiscountDes = helper.getView(R.id.tvw_discount_des);
        TextView tvPromotion = helper.getView(R.id.tvw_promotion);
        TextView tvNum = helper.getView(R.id.tv_add_num);
        PriceTextView tvPrice = helper.getView(R.id.cus_price);
        PriceTextView tvOriginalPrice = helper.getView(R.id.cus_original_price);

        ImageView ivAdd = helper.getView(R.id.iv_add);
        View vAdd = helper.getView(R.id.v_add);
        TextView tvMemberLimitQty = helper.getView(R.id.tv_member_limit_qty);

        GoodsLabelBinder binder = new GoodsLabelBinder(ivSpike.getContext());
        binder.setSpikeView(ivSpike);
        binder.setDiscountView(tvDiscountDes);
        binder.setPromotionView(tvPromotion);
        binder.setOriginalPriceView(tvOriginalPrice);
        binder.setPriceView(tvPrice);
        binder.setAddNumView(tvNum);

        binder.setMemberLimitView(tvMemberLimitQty);

        binder.bind(item);

        // If the binder left the original price INVISIBLE, it collapses to GONE so it takes no
        // space.
        if (tvOriginalPrice.getVisibility() == View.INVISIBLE) {
            tvOriginalPrice.setVisibility(View.GONE);
        }


        // A spike icon without discount text keeps the text INVISIBLE instead of GONE, so the
        // space stays reserved.
        if (ivSpike.getVisibility() == View.VISIBLE
                && tvDiscountDes.getVisibility() == View.GONE) {

            tvDiscountDes.setVisibility(View.INVISIBLE);
        }


        // The icon is shown only when a promotion name exists. Otherwise it is removed, which also
        // clears an icon left on a recycled row.
        if (!StringUtils.isEmpty(item.getPromotionName())) {
            Drawable drawable = tvPromotion.getContext().getResources().getDrawable(R.drawable
                    .ic_good_promotion);

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The top bound is shifted down by 0.5 dp while the bottom stays at the intrinsic
            // height, so the icon is drawn 0.5 dp shorter.
            drawable.setBounds(0, DensityUtils.dp2px(0.5f), width, height);
            tvPromotion.setCompoundDrawables(drawable, null, null, null);


        } else {
            tvPromotion.setCompoundDrawables(null, null, null, null);

        }

        // The add tap always reports a quantity of 1 and passes the add icon as the view.
        vAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddToCart(ivAdd, item, 1);

            }
        });

        cltLayout.setOnClickListener(v -> {
            if (listener != null) {
                // 列表由于有listHeader, 所以要减去头
                int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
                listener.onGoodClick(item, pos);
            }
        });
    }


    /**
     * 列表项点击
     */
    public interface RecommendActionListener {
        /**
         * 商品项点击
         */
        void onGoodClick(GoodBean goodBean, int position);

        /**
         * 推荐项点击
         */
        void onGuessClick(GuessBean goodBean, int position);

        /**
         * 添加至采购单
         *
         * @param view    视图
         * @param item    要添加的商品
         * @param itemNum 要添加的数量
         */
        void onAddToCart(View view, GoodBean item, int itemNum);


    }
}
