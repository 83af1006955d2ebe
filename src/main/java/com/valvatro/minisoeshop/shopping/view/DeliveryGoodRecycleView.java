/*
 * A CustomRecycleView of GoodBean rows, each inflated from item_delivery_good and filled by
 * MViewHolder. bindData loads the image, name and quantity, and adds a giveaway label for sku type
 * 2. GoodsLabelBinder then sets the price and promotion views, after which the code rewires
 * ConstraintLayout links so the discount block, price and refund button stack to match which views
 * are visible. The steps must run in this order, because each later step reads visibility set by
 * the earlier ones. The host sets useType, which hides some promotion views, and an
 * InteractiveListener that receives refund button taps routed by refund status. initView turns off
 * nested scrolling and focus so the list sits inside an outer scrolling parent.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.ItemDeliveryGoodBinding;
import com.valvatro.minisoeshop.order.bean.GoodReturnEnum;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;

public class DeliveryGoodRecycleView extends CustomRecycleView<GoodBean> {

    /**
     * 1 hides the promotion view for buy-limited goods; 2 hides spike, member limit and promotion
     * views; any other value hides none of them. It takes effect at the next bind.
     */
    public int useType;

    /**
     * May be null; refund taps are then ignored.
     */
    public InteractiveListener interactiveListener;

    public DeliveryGoodRecycleView(Context context) {
        super(context);
    }

    public DeliveryGoodRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryGoodRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CustomRecycleView<GoodBean>.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        // Sets the layout params explicitly so the row fills the width and wraps its height.
        View layout = inflateItemView(R.layout.item_delivery_good);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(layout);
    }

    @Override
    public int getItemViewType(int position) {
        // One row type: onCreateViewHolder ignores the view type and always inflates
        // item_delivery_good.
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // The list does not scroll on its own, and setHasFixedSize tells the RecyclerView that
        // adapter changes do not alter its size.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);
    }

    /**
     * 赠品标签，不可用时显示灰色
     */
    public final View buildGiveawayLabel(boolean enable) {
        // Inflated with no parent, so the 40dp by 14dp size must be set by hand.
        TextView tvGift = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_label_giveaway, null);
        tvGift.setLayoutParams(new FrameLayout.LayoutParams(
                DensityUtils.dp2px(40f),
                DensityUtils.dp2px(14f)
        ));
        // Only the disabled case is styled here: grey text and a grey border. The enabled label
        // keeps its layout styling.
        if (!enable) {
            tvGift.setTextColor(getResources().getColor(R.color.cl_aaaaaa));
            tvGift.setBackgroundResource(R.drawable.shape_line_aaaaaa_radius_1);
        }
        return tvGift;
    }

    public void setOnInteractiveListener(
            InteractiveListener interactiveListener) {
        this.interactiveListener = interactiveListener;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public class MViewHolder extends CustomRecycleView<GoodBean>.CustomViewHolder {

        public ItemDeliveryGoodBinding binding;
        /**
         * Saved so handleRefundClick knows which item this holder is showing.
         */
        public int position;
        /**
         * Loaded once per holder and reused as the icon for REFUND_FAIL.
         */
        public Drawable refundIcon;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            refundIcon = view.getContext().getDrawable(R.drawable.ic_odd_refund_warn_white);
            binding = ItemDeliveryGoodBinding.bind(view);
            binding.btnWhite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRefundClick();
                }
            });
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            this.position = position;
            GoodBean goodBean = dataList.get(position);
            ImageLoader.ImageRequest imageRequest = ImageLoader.with(DeliveryGoodRecycleView.this);
            imageRequest.load(goodBean.getPic());
            imageRequest.into(binding.ivwGood);
            // The giveaway label is grey unless the good has full stock and is on sale, the same
            // test that updateStockVisibility uses.
            if (goodBean.getSkuType() == 2) {
                //此处赠品单独处理
                LabelTextView labelTextView = binding.tvwGoodName;
                labelTextView.setLabelView(buildGiveawayLabel(goodBean.isHasFulStock() && goodBean.isOnSell()));
                labelTextView.setLabelVisible(true);
            } else {
                binding.tvwGoodName.setLabelVisible(false);
            }
            binding.tvwGoodName.setLabelText(goodBean.getSkuName());
            binding.tvwNum.setText("x" + goodBean.getQuantity());

            //绑定价格
            GoodsLabelBinder goodsLabelBinder = new GoodsLabelBinder(getContext());
            // The binder decides the visibility of the spike, discount, promotion and member-limit
            // views; the checks below read those results.
            goodsLabelBinder.setSpikeView(binding.ivwSpike);
            goodsLabelBinder.setDiscountView(binding.tvwDiscountDes);
            goodsLabelBinder.setPromotionView(binding.tvwPromotion);
            goodsLabelBinder.setOriginalPriceView(binding.cusOriginalPrice);
            goodsLabelBinder.setPriceView(binding.cusPrice);
            goodsLabelBinder.setMemberLimitView(binding.tvMemberLimitQty);
            goodsLabelBinder.bind(goodBean);
            // Reset to VISIBLE first because holders are reused, then hidden when all four child
            // views are GONE.
            binding.cltDiscount.setVisibility(View.VISIBLE);
            if (binding.tvwDiscountDes.getVisibility() == View.GONE
                    && binding.tvMemberLimitQty.getVisibility() == View.GONE
                    && binding.ivwSpike.getVisibility() == View.GONE
                    && binding.tvwPromotion.getVisibility() == View.GONE) {
                binding.cltDiscount.setVisibility(View.GONE);
            }
            if (binding.cltDiscount.getVisibility() == View.VISIBLE) {
                // The promotion line goes below the discount text if that is visible, else below
                // the spike when member limit is gone, else below member limit. The width cap is
                // screen width minus 170dp, e.g. 1080 - 510 = 570px at 3x density.
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) binding.tvwPromotion.getLayoutParams();
                int maxWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(170f);
                if (binding.tvwDiscountDes.getVisibility() == View.VISIBLE) {
                    binding.tvwDiscountDes.setMaxWidth(maxWidth);
                    layoutParams.topToBottom = R.id.tvw_discount_des;
                } else if (binding.tvMemberLimitQty.getVisibility() == View.GONE) {
                    layoutParams.topToBottom = R.id.ivw_spike;
                } else {
                    layoutParams.topToBottom = R.id.tv_member_limit_qty;
                }
            } else {
                // Removes any width cap that an earlier bind of this reused holder may have set.
                binding.tvwDiscountDes.setMaxWidth(Integer.MAX_VALUE);
                binding.tvwPromotion.setMaxWidth(Integer.MAX_VALUE);
            }
            if (useType == 1 && goodBean.isBuyLimited()) {
                binding.tvwPromotion.setVisibility(GONE);
            }
            // These hides happen after the cltDiscount visibility check, so that check saw the
            // binder's visibility, not this.
            if (useType == 2) {
                binding.ivwSpike.setVisibility(View.GONE);
                binding.tvMemberLimitQty.setVisibility(View.GONE);
                binding.tvwPromotion.setVisibility(GONE);
            }
            ViewGroup.MarginLayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) binding.tvwDiscountDes.getLayoutParams();
            // Buy-limited goods get a 5dp left margin on the discount text; all others get 0.
            if (!goodBean.isBuyLimited()) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DensityUtils.dp2px(5f);
            }
            // Stock state may hide cltDiscount, and both later calls read cltDiscount's
            // visibility, so this call must come first.
            updateStockVisibility(goodBean);
            updateDiscountLayout();
            bindRefundButton(goodBean, binding.btnWhite);
        }

        public void handleRefundClick() {
            if (interactiveListener != null) {
                GoodBean goodBean = dataList.get(position);
                GoodReturnEnum refundStatus = goodBean.getRefundStatusEnum();
                // APPLY_REFUND goes to onApplyRefundClick and REFUND_FAIL to onRefundFailClick;
                // any other status, including null, goes to onRefundStatusClick.
                if (refundStatus == GoodReturnEnum.APPLY_REFUND) {
                    interactiveListener.onApplyRefundClick(goodBean);
                } else if (refundStatus == GoodReturnEnum.REFUND_FAIL) {
                    interactiveListener.onRefundFailClick(goodBean);
                } else {
                    interactiveListener.onRefundStatusClick(goodBean);
                }
            }
        }

        public final void updateStockVisibility(GoodBean goodBean) {
            // A good counts as available only with full stock and on sale; otherwise it is masked,
            // its name turns grey, and quantity, prices and discount are hidden in favour of the
            // sold-out mark. tvwGoodTips is only ever hidden, never shown.
            if (goodBean.isHasFulStock() && goodBean.isOnSell()) {
                binding.tvwGoodTips.setVisibility(GONE);
                binding.viewBgMask.setVisibility(GONE);
                binding.tvwGoodName.setTextColor(getResources().getColor(R.color.cl_333333));
                binding.tvwNum.setVisibility(VISIBLE);
                binding.cusPrice.setVisibility(VISIBLE);
                binding.ivwSoldOut.setVisibility(View.GONE);
            } else {
                binding.viewBgMask.setVisibility(VISIBLE);
                binding.tvwGoodName.setTextColor(getResources().getColor(R.color.cl_aaaaaa));
                binding.tvwNum.setVisibility(GONE);
                binding.cusOriginalPrice.setVisibility(GONE);
                binding.cusPrice.setVisibility(GONE);
                binding.cltDiscount.setVisibility(GONE);
                binding.ivwSoldOut.setVisibility(View.VISIBLE);
            }
        }

        public final void updateDiscountLayout() {
            // The price sits under the discount block when that is visible, otherwise it aligns to
            // the bottom of the image.
            if (binding.cltDiscount.getVisibility() == VISIBLE) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) binding.cusPrice.getLayoutParams();
                layoutParams.topToBottom = R.id.clt_discount;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            } else {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) binding.cusPrice.getLayoutParams();
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = R.id.ivw_good;
            }
        }

        public final void bindRefundButton(GoodBean goodBean, Button button) {
            // Background, padding and gravity are reset on every bind because the holder may still
            // carry a previous row's refund styling.
            boolean isRefundGood = goodBean.isRefunding();
            int padding = DensityUtils.dp2px(10f);
            button.setBackgroundResource(R.drawable.shape_line_dddddd_radius_48);
            button.setPadding(padding, 0, padding, 0);
            button.setGravity(Gravity.CENTER);
            // 24dp tall for refunding goods; otherwise 0 tall and INVISIBLE, so only its margins
            // add space.
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            isRefundGood ? DensityUtils.dp2px(24f) : 0);
            layoutParams.endToEnd = R.id.cus_price;
            layoutParams.topToBottom = R.id.cus_price;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            if (isRefundGood) {
                layoutParams.setMargins(0, DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(20f));
                button.setVisibility(VISIBLE);
                button.setText(goodBean.getRefundStatusName());
                button.setCompoundDrawables(null, null, null, null);
                // APPLY_REFUND keeps the outlined dark-text button. Other statuses become plain
                // red text aligned right, and REFUND_FAIL also gets a 10dp icon at the end with a
                // 4dp gap.
                if (goodBean.getRefundStatusEnum() == GoodReturnEnum.APPLY_REFUND) {
                    button.setTextColor(getResources().getColor(R.color.cl_333333));
                } else {
                    button.setPadding(0, 0, 0, 0);
                    button.setBackground(null);
                    button.setTextColor(getResources().getColor(R.color.cl_ec6865));
                    button.setGravity(Gravity.RIGHT);
                    if (goodBean.getRefundStatusEnum() == GoodReturnEnum.REFUND_FAIL) {
                        button.setCompoundDrawablePadding(DensityUtils.dp2px(4f));
                        button.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        // setCompoundDrawables uses the drawable's bounds as given, so the bounds
                        // must be set first or the icon has no size.
                        refundIcon.setBounds(0, 0,
                                DensityUtils.dp2px(10f),
                                DensityUtils.dp2px(10f));
                        button.setCompoundDrawables(null, null, refundIcon, null);
                    }
                }
            } else {
                // The bottom margin is 23dp when the discount block is visible and 25dp otherwise.
                if (binding.cltDiscount.getVisibility() == VISIBLE) {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(23f));
                } else {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(25f));
                }
                // INVISIBLE rather than GONE, so the constraints and bottom margin still space the
                // row.
                button.setVisibility(View.INVISIBLE);
            }
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * Refund button taps, split by the good's refund status in handleRefundClick.
     */
    public interface InteractiveListener {

        //申请退货退款
        void onApplyRefundClick(GoodBean goodBean);
        //退款失败点击
        void onRefundFailClick(GoodBean goodBean);
        //退款状态查看
        void onRefundStatusClick(GoodBean goodBean);
    }
}
