package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.search.view.ZFlowLayout;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the price and label views of a goods card from a GoodBean. Views not set are skipped.
 * Every view is reset first, so recycled cards keep nothing from an earlier good.
 */
public class GoodsLabelBinder {
    public Context context;
    public ImageView spikeView;
    public TextView discountView;
    public TextView promotionView;
    public PriceTextView originalPriceView;
    public PriceTextView priceView;
    public TextView addNumView;
    public TextView memberLimitView;
    public ZFlowLayout labelView;

    public GoodsLabelBinder(Context context) {
        this.context = context;
    }

    public void setSpikeView(ImageView spikeView) {
        this.spikeView = spikeView;
    }

    public void setDiscountView(TextView discountView) {
        this.discountView = discountView;
    }

    public void setPromotionView(TextView promotionView) {
        this.promotionView = promotionView;
    }

    public void setOriginalPriceView(PriceTextView originalPriceView) {
        this.originalPriceView = originalPriceView;
    }

    public void setPriceView(PriceTextView priceView) {
        this.priceView = priceView;
    }

    public void setAddNumView(TextView addNumView) {
        this.addNumView = addNumView;
    }

    public void setMemberLimitView(TextView memberLimitView) {
        this.memberLimitView = memberLimitView;
    }

    /**
     * A flow layout that gets one small tag per marketing label (combination and promotion).
     */
    public void setLabelView(ZFlowLayout labelView) {
        this.labelView = labelView;
    }

    /**
     * Prices: a positive unit price is shown with the list price struck out beside it (price 59,
     * unit 49 shows 49 and 59); otherwise only the list price, the original view INVISIBLE.
     * Labels: the combination text, the buy limit (a member limit in its own view, another limit
     * as "max n" in the promotion view, plus the spike icon), the promotion name with its icon,
     * and the cart quantity when positive.
     */
    public void bind(GoodBean good) {
        if (spikeView != null) {
            spikeView.setVisibility(View.GONE);
        }
        if (discountView != null) {
            discountView.setVisibility(View.GONE);
        }
        if (promotionView != null) {
            promotionView.setVisibility(View.GONE);
            promotionView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        if (memberLimitView != null) {
            memberLimitView.setVisibility(View.GONE);
        }
        if (addNumView != null) {
            addNumView.setVisibility(View.GONE);
        }

        if (priceView != null) {
            priceView.setPrice(String.valueOf(good.getUnitPrice() > 0 ? good.getUnitPrice() : good.getPrice()));
        }
        if (originalPriceView != null) {
            if (good.getUnitPrice() > 0) {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setPrice(String.valueOf(good.getPrice()));
            } else {
                originalPriceView.setVisibility(View.INVISIBLE);
            }
        }

        if (discountView != null && !StringUtils.isEmpty(good.getCombineName())) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(good.getCombineName());
        }
        if (good.isBuyLimited()) {
            GoodLimitInfo limitInfo = good.getLimitInfo();
            if (limitInfo != null && limitInfo.isMemberLimit()) {
                if (memberLimitView != null) {
                    memberLimitView.setVisibility(View.VISIBLE);
                    memberLimitView.setText(context.getString(R.string.label_good_member_limit_qty2, limitInfo.getLimitQty()));
                }
            } else {
                if (spikeView != null) {
                    spikeView.setVisibility(View.VISIBLE);
                }
                if (limitInfo != null && promotionView != null) {
                    promotionView.setVisibility(View.VISIBLE);
                    promotionView.setText(context.getString(R.string.label_good_max_num, limitInfo.getLimitQty()));
                }
            }
        }
        if (promotionView != null && !StringUtils.isEmpty(good.getPromotionName())) {
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_good_promotion);
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            promotionView.setText(good.getPromotionName());
        }
        if (addNumView != null && good.getQuantity() > 0) {
            addNumView.setVisibility(View.VISIBLE);
            addNumView.setText(String.valueOf(good.getQuantity()));
        }
        if (labelView != null) {
            List<View> tags = new ArrayList<>();
            for (String label : new String[]{good.getCombineName(), good.getPromotionName()}) {
                if (!StringUtils.isEmpty(label)) {
                    tags.add(createTag(label));
                }
            }
            labelView.setChildren(tags);
            labelView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public TextView createTag(String label) {
        TextView tag = new TextView(context);
        tag.setText(label);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(context.getResources().getColor(R.color.cl_e72722));
        tag.setBackgroundResource(R.drawable.shape_line_e72722_radius_2);
        int padding = DensityUtils.dp2px(3);
        tag.setPadding(padding, 0, padding, 0);
        ZFlowLayout.MarginLayoutParams params = new ZFlowLayout.MarginLayoutParams(
                ZFlowLayout.LayoutParams.WRAP_CONTENT, ZFlowLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        params.bottomMargin = padding;
        tag.setLayoutParams(params);
        return tag;
    }
}
