/*
 * Shows store goods as a list with one row type. Each row loads the picture and name, lets
 * GoodsLabelBinder fill the spike, discount, promotion and price views, and sets up a quantity
 * widget. Add and minus taps on that widget go, with the row's GoodBean, to the listener set
 * through setOnViewChildListener. Holders are reused as the list scrolls, so bindData writes every
 * per-row setting on both branches of each choice.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.GoodsLabelBinder;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class GoodListRecycleView extends CustomRecycleView<GoodBean> {

    public OnChildChangeListener viewChildListener;
    /**
     * Read only in adjustImageSize, which each holder's constructor calls, so rows that already
     * exist keep their size when this changes.
     */
    public boolean adaptiveImageSize;
    /**
     * Read at bind time. setShowCartSpace does not rebind, so rows already on screen change only
     * when they are next bound.
     */
    public boolean showCartSpace;

    public GoodListRecycleView(Context context) {
        super(context);
    }

    public GoodListRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodListRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every row uses one layout, so all holders share view type 0.
     */
    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_store_good_list);
        // These must be RecyclerView.LayoutParams because bindData casts the item's params to that
        // type to set its bottom margin.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public void setOnViewChildListener(OnChildChangeListener viewChildListener) {
        this.viewChildListener = viewChildListener;
    }

    public void setShowCartSpace(boolean showCartSpace) {
        this.showCartSpace = showCartSpace;
    }

    public class MViewHolder extends CustomViewHolder {
        public ImageView goodImage;
        public ImageView spikeImage;
        public TextView nameText;
        public TextView discountText;
        public TextView promotionText;
        public AddMinusNumView numberField;
        public PriceTextView originalPriceText;
        public PriceTextView priceText;
        public Drawable promotionDrawable;

        public MViewHolder(View itemView) {
            super(itemView);
            // Needs goodImage and nameText to be found by initViews before this runs. Later binds
            // do not resize the picture.
            adjustImageSize();
        }

        @Override public void initViews(View v) {
            goodImage = v.findViewById(R.id.ivw_good);
            spikeImage = v.findViewById(R.id.ivw_spike);
            nameText = v.findViewById(R.id.tvw_good_name);
            discountText = v.findViewById(R.id.tvw_discount_des);
            promotionText = v.findViewById(R.id.tvw_promotion);
            originalPriceText = v.findViewById(R.id.cus_original_price);
            priceText = v.findViewById(R.id.cus_price);
            numberField = v.findViewById(R.id.number_field);

            // Each holder loads its own drawable, and bindData sets that instance's bounds before
            // use.
            promotionDrawable = getResources().getDrawable(R.drawable.ic_good_promotion);

        }

        @Override @SuppressWarnings("SuspiciousNameCombination")
        public void bindData(int position) {
            super.bindData(position);
            GoodBean good = dataList.get(position);

            ImageLoader.ImageRequest imageRequest = ImageLoader.with(itemView);
            imageRequest.load(good.getPic());
            imageRequest.into(goodImage);

            nameText.setText(good.getSkuName());

            GoodsLabelBinder goodsLabelBinder = new GoodsLabelBinder(getContext());
            goodsLabelBinder.setSpikeView(spikeImage);
            goodsLabelBinder.setDiscountView(discountText);
            goodsLabelBinder.setPromotionView(promotionText);
            goodsLabelBinder.setOriginalPriceView(originalPriceText);
            goodsLabelBinder.setPriceView(priceText);
            goodsLabelBinder.bind(good);

            // setCompoundDrawables draws by the drawable's bounds, so the bounds are set first,
            // with the top edge half a dp down. The else branch clears the icon so a recycled row
            // does not keep the previous good's icon.
            if (!StringUtils.isEmpty(good.getPromotionName()) && promotionText != null) {
                promotionDrawable.setBounds(0, DensityUtils.dp2px(0.5f), promotionDrawable.getIntrinsicWidth(), promotionDrawable.getIntrinsicHeight());
                promotionText.setCompoundDrawables(promotionDrawable, null, null, null);
            } else {
                promotionText.setCompoundDrawables(null, null, null, null);
            }


            // An original price left INVISIBLE becomes GONE, so the empty slot takes no room in
            // the row.
            hideInvisibleOriginalPrice();

            // 根据何种展示数量
            if (good.getQuantity() > 0) {
                // A positive quantity such as 3 selects mode 0 and shows 3. Zero or below selects
                // mode 1 and sets no number.
                numberField.setMode(0);
                numberField.setNum(good.getQuantity());
            } else {
                numberField.setMode(1);
            }

            numberField.setExValue(true);

            // The listener is replaced on every bind so the callbacks carry the good bound now.
            // viewChildListener is read at tap time, so it may be set after binding.
            numberField.setAddMinusNumViewListener(new AddMinusNumView.OnNumChangeListener() {
                @Override
                public void onIncrease(int num) {
                    if (viewChildListener != null) {
                        viewChildListener.onAdd(numberField, good, num);
                    }
                }

                @Override
                public void onDecrease(int num) {
                    if (viewChildListener != null) {
                        viewChildListener.onMinus(numberField, good, num);
                    }
                }
            });

            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // With 12 goods and showCartSpace on, only position 11 gets 70dp. Every other row is
            // reset to 0, because a holder that was once last may be reused for a middle row.
            if (position == dataList.size() - 1 && showCartSpace) {
                itemParams.bottomMargin = DensityUtils.dp2px(70);
            } else {
                itemParams.bottomMargin = DensityUtils.dp2px(0);
            }
        }

        // sizes the picture and the name margin relative to the list width
        public final void adjustImageSize() {

            // Skipped until the list has a width, since a width of 0 changes nothing. For a 1080px
            // list the picture becomes a 381px square (1080 × 0.353 = 381.24, truncated), and the
            // name's start margin becomes 30px (1080 × 0.028 = 30.24).
            if (adaptiveImageSize) {
                int width = getWidth();
                if (width > 0) {
                    ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) goodImage.getLayoutParams();
                    imageParams.height = imageParams.width = Double.valueOf(width * 0.353d).intValue();
                    ((ConstraintLayout.LayoutParams) nameText.getLayoutParams()).setMarginStart(Double.valueOf(width * 0.028d).intValue());
                }
            }
        }

        public final void hideInvisibleOriginalPrice() {
            if (originalPriceText.getVisibility() == View.INVISIBLE) {
                originalPriceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the row's quantity widget, the good bound to that row and the number the widget
     * reported.
     */
    public interface OnChildChangeListener {
        void onAdd(AddMinusNumView view, GoodBean good, int num);
        void onMinus(AddMinusNumView view, GoodBean good, int num);
    }

}
