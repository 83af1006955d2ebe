/*
 * Renders a product detail page as a multi-type list. Type 1 is the header with prices, discount
 * percentage, store, purchase limits, discount tags, rating and coupons. Type 2 is the review
 * summary with one featured review, and type 3 is the intro with an image list and brand, material
 * and usage text. Every bind reads shared fields: the product, its detail, the store, the featured
 * review with its count, and the coupon data. After setEvaluate or setCouponBean, the affected
 * rows must be rebound to show the new data. Taps on the store block, icon, call button and coupon
 * strip go out as child clicks to whoever registers on the adapter.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailAdapterBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.bean.StorePageCouponBean;
import com.valvatro.minisoeshop.store.view.CustomImageViewerPopup;
import com.valvatro.minisoeshop.store.view.GoodDiscountLabelRecycleView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisoeshop.view.marquee.MarqueeView;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

/**
 * @Description: 商品详情
 */
public class GoodDetailAdapter extends BaseMultiItemQuickAdapter<GoodDetailAdapterBean, BaseViewHolder> {
    /**
     * good supplies the price labels and the promotion and bundle names; goodDetail supplies most
     * other header, review and intro data.
     */
    public GoodBean good;
    public GoodDetailBean goodDetail;
    public StoreBean store;
    public Context context;
    public GoodsDetailEvaluateBean.EvaluateBean evaluate;
    public StorePageCouponBean couponBean;
    /**
     * Only whether this is zero or less, 1 to 999, or above 999 changes the review title.
     */
    public int evaluateCount = 0;

    public GoodDetailAdapter(Context context, GoodBean good, GoodDetailBean goodDetail, StoreBean store, List<GoodDetailAdapterBean> data) {
        super(data);
        this.context = context;
        this.good = good;
        this.store = store;
        this.goodDetail = goodDetail;
        // These type numbers must match what GoodDetailAdapterBean.getItemType returns, and
        // convert switches on the same numbers.
        addItemType(1, R.layout.item_good_detail_type_a);
        addItemType(2, R.layout.item_good_detail_type_b);
        addItemType(3, R.layout.item_good_detail_type_c);
        // Registering these ids makes the base adapter send their clicks to the item-child-click
        // listener rather than handling them here.
        addChildClickViewIds(R.id.ll_store, R.id.cv_icon, R.id.tv_call, R.id.ll_coupon);
    }

    /**
     * Invoked when the VIP rule entry in the discount tag list is tapped; it may be null.
     */
    public View.OnClickListener vipRuleClickListener;

    public void setOnVipRuleClickListener(View.OnClickListener clickListener) {
        this.vipRuleClickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodDetailAdapterBean item) {
        // Any other type binds nothing and leaves the row as inflated.
        switch (item.getItemType()) {
            case 1:
                bindHeader(helper);
                break;
            case 2:
                bindReview(helper);
                break;
            case 3:
                bindIntro(helper);
                break;
            default:
                break;
        }
    }

    /**
     * Null becomes an empty string; any other value comes back as the same text.
     */
    public final String emptyIfNull(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text;
    }

    //商品头部信息
    public final void bindHeader(BaseViewHolder helper) {
        final PriceTextView cus_price = helper.getView(R.id.cus_price);//现价
        final PriceTextView cus_original_price = helper.getView(R.id.cus_original_price);//原价
        TextView sale_tag = helper.getView(R.id.tv_percent_off);
        TextView tvw_promotion = helper.getView(R.id.tvw_promotion);
        LinearLayout llCoupon = helper.getView(R.id.ll_coupon);
        LabelTextView tvw_good_des = helper.getView(R.id.tvw_good_des);//商品标题
        MyRatingBar ratingBar = helper.getView(R.id.ratingBar_level_all_2);//评分星级
        TextView tv_rate_all = helper.getView(R.id.tv_rate_all_2);//评分
        ConstraintLayout discount_label = helper.getView(R.id.clt_discount_label);//享受的优惠
        RecyclerView recyclerView = helper.getView(R.id.rcv_discount_label);
        GoodDiscountLabelRecycleView labelRecycleView = (GoodDiscountLabelRecycleView) recyclerView;
        TextView tvw_store_name = helper.getView(R.id.tvw_store_name);//门店名称
        TextView tv_distance = helper.getView(R.id.tv_distance);//门店距离
        // The header rating bar is display-only.
        ratingBar.setmTouchable(false);
        ratingBar.setmClickable(false);
        //价格标签
        GoodsLabelBinder labelBinder = new GoodsLabelBinder(context);
        labelBinder.setSpikeView(null);
        labelBinder.setLabelView(null);
        labelBinder.setDiscountView(null);
        labelBinder.setOriginalPriceView(cus_original_price);
        labelBinder.setPriceView(cus_price);
        labelBinder.bind(good);

        // The percentage tag is hidden when the detail gives no value or exactly "0%"; any other
        // string, such as "15%", is shown as it is.
        if (TextUtils.isEmpty(goodDetail.getDiscountPercentage()) ||
                "0%".equals(goodDetail.getDiscountPercentage())) {
            sale_tag.setVisibility(View.GONE);
        } else {
            sale_tag.setVisibility(View.VISIBLE);
            sale_tag.setText(goodDetail.getDiscountPercentage());
        }
        // Without a store, the name, call button and distance keep what the layout or a previous
        // bind left in them.
        if (store != null) {
            tvw_store_name.setText(store.getStoreName());
            helper.getView(R.id.tv_call).setVisibility(TextUtils.isEmpty(store.getStorePhone()) ? View.GONE : View.VISIBLE);
            // The raw distance is divided by 1000 and rounded to one decimal place, so 2345 first
            // becomes 2.345 before rounding.
            double distance = PriceFormatter.round(1, store.getDistance() / 1000.0);
            tv_distance.setText(context.getString(R.string.label_store_distance, distance + ""));
        }

        // A non-member limit is shown as text here, while a member limit goes into the discount
        // tag list below, so a given limit appears in only one of the two.
        tvw_promotion.setVisibility(View.GONE);
        GoodLimitInfo limitInfo = goodDetail.getLimitInfo();
        if (goodDetail.isBuyLimited() && limitInfo != null) {
            //是否是会员限购
            if (!limitInfo.isMemberLimit()) {
                tvw_promotion.setVisibility(View.VISIBLE);
                String maxStr = ResourceUtils.getString(context, R.string.label_good_max);
                String numStr = ResourceUtils.getString(context, R.string.label_good_num);
                tvw_promotion.setText(maxStr + " " + limitInfo.getLimitQty() + " " + numStr);
            }
        }
        Drawable drawable = context.getDrawable(R.drawable.ic_flash_sale);
        // The flash-sale label uses the same test as the limit text above: buy-limited, and either
        // no limitInfo or a limit that is not member-only.
        tvw_good_des.setLabelVisible(goodDetail.isBuyLimited() && (limitInfo == null || !limitInfo.isMemberLimit()));
        // The label drawable is sized to 166 by 40 dp.
        tvw_good_des.setLabelDrawable(drawable, DensityUtils.dp2px(166f), DensityUtils.dp2px(40f));

        tvw_good_des.setLabelText(goodDetail.getSkuName());

        discount_label.setVisibility(View.GONE);
        // Tags are added in a fixed order: member limit, promotion, bundle, then the VIP tip,
        // which is added on every bind.
        List<GoodDiscountLabelRecycleView.DiscountItem> discountLists = new ArrayList<>();
        if (goodDetail.isBuyLimited() && limitInfo != null && limitInfo.isMemberLimit()) {
            discountLists.add(new GoodDiscountLabelRecycleView.DiscountItem(context.getString(R.string.label_good_member_limit_qty, limitInfo.getLimitQty()), "Terbatas"));
        }
        if (!StringUtils.isEmpty(good.getPromotionName())) {
            discountLists.add(new GoodDiscountLabelRecycleView.DiscountItem(good.getPromotionName(), context.getString(R.string.label_diskon)));
        }
        if (!StringUtils.isEmpty(good.getCombineName())) {
            discountLists.add(new GoodDiscountLabelRecycleView.DiscountItem(good.getCombineName(), context.getString(R.string.label_bundles)));
        }
        discountLists.add(new GoodDiscountLabelRecycleView.DiscountItem(context.getString(R.string.label_vip_tip), context.getString(R.string.label_vip)));

        // The VIP tip is always in the list, so this branch runs on every bind and the discount
        // block is shown.
        if (!ListUtils.isEmpty(discountLists)) {
            labelRecycleView.setLayoutResource(R.layout.item_good_discount_label2);
            discount_label.setVisibility(View.VISIBLE);
            labelRecycleView.setData(discountLists);
            // The wrapper reads vipRuleClickListener when tapped, so a listener set after binding
            // still takes effect.
            labelRecycleView.setVipRuleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vipRuleClickListener != null) {
                        vipRuleClickListener.onClick(view);
                    }
                }
            });
        }
        // The header score is shown only once a featured review is set, but the score itself comes
        // from goodDetail, not from that review.
        if (evaluate == null) {
            helper.setGone(R.id.tv_rate_all_2, true).setGone(R.id.ratingBar_level_all_2, true);
        } else {
            helper.setGone(R.id.tv_rate_all_2, false).setGone(R.id.ratingBar_level_all_2, false);
            tv_rate_all.setText(goodDetail.getSkuAvgQuality() + "");
            // The average is converted to a float through its string form; for example, 4.5
            // becomes "4.5", then 4.5f.
            ratingBar.setStar(Float.parseFloat(goodDetail.getSkuAvgQuality() + ""));
        }

        // The coupon strip needs coupon data, activity status 1 and a non-empty coupon list. Only
        // coupons with status 0 are collected for the scrolling marquee.
        if (couponBean != null && couponBean.getActivityStatus() == 1 && !ListUtils.isEmpty(couponBean.getCoupons())) {
            List<String> list = new ArrayList<>();
            /*
            * 获取未领取的优惠劵，为空则不显示优惠卷
            * */
            for (int i = 0; i < couponBean.getCoupons().size(); i++) {
                if (couponBean.getCoupons().get(i).getStatus() == 0) {
                    list.add(couponBean.getCoupons().get(i).getCouponName());
                }
            }
            // If no coupon has status 0, the strip is hidden as well.
            if (ListUtils.isEmpty(list)) {
                helper.setGone(R.id.ll_coupon, true);
            } else {
                helper.setGone(R.id.ll_coupon, false);
                ((MarqueeView) helper.getView(R.id.marqueeView)).setMessagesDefaultAnim(list);
            }
        } else {
            helper.setGone(R.id.ll_coupon, true);
        }

        // An INVISIBLE original price becomes GONE, so it takes no space in the constraint layout.
        if (cus_original_price.getVisibility() != View.VISIBLE) {
            cus_original_price.setVisibility(View.GONE);
        }
        // Horizontal bias 0 places the promotion text at the start of its constraints when there
        // is no original price, and 1 places it at the end when there is one.
        if (tvw_promotion.getVisibility() == View.VISIBLE) {

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvw_promotion.getLayoutParams();
            if (cus_original_price.getVisibility() != View.VISIBLE) {
                params.horizontalBias = 0f;
            } else {
                params.horizontalBias = 1f;
            }
            tvw_promotion.setLayoutParams(params);
        }

    }

    //商品评价信息
    public final void bindReview(BaseViewHolder helper) {
        // The title and average score are set before the review check, so the title row always
        // shows the count.
        TextView tv_review = helper.getView(R.id.tv_review);//商品评价
        MyRatingBar ratingBar_level_all = helper.getView(R.id.ratingBar_level_all);//星级评分
        TextView tv_rate_all = helper.getView(R.id.tv_rate_all);//评分
        ImageView iv_review_more = helper.getView(R.id.iv_review_more);
        tv_rate_all.setText(goodDetail.getSkuAvgQuality() + "");
        ratingBar_level_all.setStar(Float.parseFloat(goodDetail.getSkuAvgQuality() + ""));
        // Counts above 999 show as "(999+)", 1 to 999 as, for example, "(42)", and zero or less
        // show the bare title.
        if (evaluateCount > 999) {
            tv_review.setText(context.getString(R.string.label_good_evaluate) + "(999+)");
        } else if (evaluateCount > 0) {
            tv_review.setText(context.getString(R.string.label_good_evaluate) + "(" + evaluateCount + ")");
        } else {
            tv_review.setText(R.string.label_good_evaluate);
        }

        ratingBar_level_all.setmClickable(false);
        ratingBar_level_all.setmTouchable(false);
        // Without a featured review, the review card is swapped for the empty-review block, and
        // the score, stars and more arrow are hidden.
        if (evaluate == null) {
            helper.setGone(R.id.tv_rate_all, true)
                    .setGone(R.id.ratingBar_level_all, true)
                    .setGone(R.id.iv_review_more, true)
                    .setGone(R.id.cl_review, true)
                    .setGone(R.id.cl_no_review, false);
        } else {
            helper.setGone(R.id.tv_rate_all, false)
                    .setGone(R.id.ratingBar_level_all, false)
                    .setGone(R.id.iv_review_more, false)
                    .setGone(R.id.cl_review, false)
                    .setGone(R.id.cl_no_review, true);
            ImageView ivw_user = helper.getView(R.id.ivw_user);
            MyRatingBar ratingBar = helper.getView(R.id.ratingBar_level);
            ratingBar.setmClickable(false);
            ratingBar.setmTouchable(false);
            // The anonymous flag is an Integer checked for null before comparing with 1. A value
            // of 1 shows the anonymous label and default avatar; any other value shows the member
            // name and icon.
            helper.setText(R.id.tvw_username, evaluate.getAnonymous() != null && evaluate.getAnonymous() == 1 ?
                            ResourceUtils.getString(helper.itemView.getContext(), R.string.label_evaluate_anonymous_user)
                            : emptyIfNull(evaluate.getMemberName()))
                    .setText(R.id.tvw_time, evaluate.getDateStr() == null ? "" : evaluate.getDateStr())
                    .setText(R.id.tvw_evaluate_status, evaluate.getLabelName() == null ? "" : evaluate.getLabelName())
                    .setText(R.id.tvw_evaluate_content, evaluate.getComment() != null ? evaluate.getComment() : "");
            // The label text is set above, but in this row its view is always hidden.
            helper.setGone(R.id.tvw_evaluate_status, true);

            if (evaluate.getAnonymous() != null && evaluate.getAnonymous() == 1) {
                ivw_user.setImageResource(R.drawable.ic_default_avatar);
            } else {
                if (evaluate.getIcon() != null && !evaluate.getIcon().isEmpty()) {
                    ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
                    request.load(evaluate.getIcon());
                    request.placeholder(R.drawable.ic_default_avatar);
                    request.into(ivw_user);
                } else {
                    ivw_user.setImageResource(R.drawable.ic_default_avatar);
                }
            }
            // A review without its own rating shows five stars.
            ratingBar.setStar(evaluate.getSkuQuality() == null ? 5 : evaluate.getSkuQuality());

        }
    }

    //商品简介
    public final void bindIntro(BaseViewHolder helper) {
        RecyclerView recyclerView = helper.getView(R.id.rv_des_info);
        TextView tvw_brand = helper.getView(R.id.tvw_brand);//商品品牌
        TextView tvw_material = helper.getView(R.id.tvw_material);//材质
        TextView tvw_usage = helper.getView(R.id.tvw_usage);//使用方法

        // The views are fetched before this check, so a null detail leaves the intro row as
        // inflated.
        if (goodDetail == null) {
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(true);
        // A new intro adapter and layout manager are created every time this row binds.
        GoodsIntroAdapter introAdapter = new GoodsIntroAdapter();
        introAdapter.setList(goodDetail.getIntro());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(introAdapter);
        recyclerView.setItemViewCacheSize(3);
        // Tapping an intro image opens CustomImageViewerPopup. It starts from the tapped view and
        // position, receives a copy of the whole intro URL list, and has the save button turned
        // off.
        introAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomImageViewerPopup customImageViewerPopup = new CustomImageViewerPopup(view.getContext());
                customImageViewerPopup.setSrcView((ImageView) view, position);
                customImageViewerPopup.isShowSaveButton(false);
                customImageViewerPopup.setImageUrls(new ArrayList<String>(goodDetail.getIntro()));
                customImageViewerPopup.show();
            }
        });

        tvw_brand.setText(goodDetail.getTrademark());
        tvw_material.setText(goodDetail.getMaterial());
        tvw_usage.setText(goodDetail.getUseMethod());

    }

    /**
     * Adds 10dp below each item whose adapter position differs from the state's item count
     * minus one. The context argument is unused.
     */
    public static class MItemDecoration extends RecyclerView.ItemDecoration {
        public MItemDecoration(Context context) {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // The last item gets no gap: with 5 items, positions 0 to 3 get 10dp below and
            // position 4 gets none.
            if (itemPosition != state.getItemCount() - 1) {
                outRect.bottom = DensityUtils.dp2px(10f);
            }
        }
    }

    /**
     * bindHeader is the only reader of this field, so the header must be rebound after this call.
     */
    public void setCouponBean(StorePageCouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /**
     * bindHeader and bindReview both read these two fields, so both rows need rebinding after this
     * call.
     */
    public void setEvaluate(int evaluateCount, GoodsDetailEvaluateBean.EvaluateBean evaluate) {
        this.evaluate = evaluate;
        this.evaluateCount = evaluateCount;
    }

}
