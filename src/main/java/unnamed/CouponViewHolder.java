/*
 * Binds a CouponBean onto whichever coupon views the caller supplied through the chained setters,
 * and skips each view left null. bindCouponStatus fills in the amount, action, threshold and
 * explanation, and picks colours and backgrounds by status: status 1 gets cl_f02233 and the pink
 * backgrounds, any other status gets white and grey. bindCouponDetails draws the amount with span
 * sizes that shrink when compact is set, and wires an expandable detail text. Both format the
 * validity range the same way. The setters must run before binding, because each bind reads the
 * fields once.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;

public class CouponViewHolder {

    public Context context;
    /**
     * Read only by bindCouponDetails, where true shrinks every span size; for example, the main
     * amount drops from 28sp to 20sp.
     */
    public boolean compact;
    public TextView amountText;
    public TextView validityText;
    public TextView nameText;
    public TextView detailText;
    /**
     * setDetailText points this at the same view as detailText, so bindCouponStatus writes the
     * coupon explanation into that view.
     */
    public TextView explainText;
    public TextView thresholdText;
    public TextView actionText;
    public View backgroundView;
    public View rightBackgroundView;
    /**
     * Read only by bindCouponDetails, and only when detailText is also non-null; both are needed
     * before the expand toggle is wired.
     */
    public ImageView expandButton;

    public CouponViewHolder(Context context) {
        this(context, false);
    }

    public CouponViewHolder(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    public CouponViewHolder setAmountText(TextView amountText) {
        this.amountText = amountText;
        return this;
    }

    public CouponViewHolder setActionText(TextView actionText) {
        this.actionText = actionText;
        return this;
    }

    /**
     * Points both detailText and explainText at one view, so either bind method fills it with
     * couponExplain.
     */
    public CouponViewHolder setDetailText(TextView detailText) {
        this.detailText = detailText;
        this.explainText = detailText;
        return this;
    }

    public CouponViewHolder setThresholdText(TextView thresholdText) {
        this.thresholdText = thresholdText;
        return this;
    }

    public CouponViewHolder setNameText(TextView nameText) {
        this.nameText = nameText;
        return this;
    }

    public CouponViewHolder setValidityText(TextView validityText) {
        this.validityText = validityText;
        return this;
    }

    public CouponViewHolder setPlaceholderText(TextView placeholderText) {
        return this;
    }

    public CouponViewHolder setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
        return this;
    }

    public CouponViewHolder setRightBackgroundView(View rightBackgroundView) {
        this.rightBackgroundView = rightBackgroundView;
        return this;
    }

    /**
     * The span covers only the characters just appended. The size is given in sp and converted to
     * pixels through DensityUtils.spToPx.
     */
    public final void appendSizedText(SpannableStringBuilder builder, String text, float textSize) {
        builder.append(text, new AbsoluteSizeSpan(DensityUtils.spToPx(textSize)), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void bindCouponStatus(CouponBean data) {
        if (amountText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Type 0 shows the exemption label. Type 3 shows a percentage, so "15" becomes "15%
            // OFF". Any other type shows a rupiah amount.
            switch (data.deductionType) {
                case 0:
                    appendSizedText(builder, context.getString(R.string.label_coupon_exemption), 21f);
                    break;
                case 3:
                    appendSizedText(builder, data.deductionAmount, 21f);
                    appendSizedText(builder, "%", 21f);
                    appendSizedText(builder, " OFF", 12f);
                    break;
                default:
                    appendSizedText(builder, "RP", 12f);

                    // deductionAmount must parse as a number here, or parsing throws. Amounts of
                    // 1000 and up are divided by 1000 and get an RB suffix, so 25000 becomes RP,
                    // then the formatted 25.0, then RB.
                    double amount = Double.parseDouble(data.deductionAmount);
                    double displayAmount = amount >= 1000 ? (amount / 1000) : amount;

                    appendSizedText(builder, PriceFormatter.format(displayAmount), 21f);

                    if (amount >= 1000) {
                        appendSizedText(builder, "RB", 21f);
                    }
                    break;
            }

            amountText.setText(builder);
            amountText.setTextColor(context.getResources().getColor(data.status == 1 ? R.color.cl_f02233 : R.color.white));
        }

        if (actionText != null) {
            // Hidden first, so a holder rebound to another coupon does not keep a stale visible
            // action. It is shown again only for type 4 coupons with status 1, and a tap opens the
            // coupon search screen for this coupon.
            actionText.setVisibility(View.GONE);

            if (data.deductionType == 4 && data.status == 1) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setOnClickListener(e -> SearchCouponActivity.start(context, data));
            }
        }

        if (nameText != null) {
            nameText.setText(data.couponName);
        }
        if (validityText != null) {
            String start = DateUtil.format(data.couponStartTime, "GMT+7:00", "dd/MM/yyyy");
            String end = DateUtil.format(data.couponEndTime, "GMT+7:00", "dd/MM/yyyy");

            // Produces the label followed directly by start-end, with both dates as dd/MM/yyyy in
            // GMT+7.
            validityText.setText(String.format("%s%s-%s", context.getString(R.string.label_coupon_validity), start, end));
        }
        if (thresholdText != null) {
            thresholdText.setTextColor(context.getResources().getColor(data.status == 1 ? R.color.cl_f02233 : R.color.white));
            thresholdText.setVisibility(View.VISIBLE);

            // A positive threshold goes into the available-above string: 500 stays "500", while
            // 2500 becomes the formatted 2.5 plus RB. Zero or less shows the generic threshold
            // label. The local string shadows the field, so the view is reached through
            // this.thresholdText.
            if (data.thresholdAmount > 0) {
                String thresholdText = data.thresholdAmount + "";
                if (data.thresholdAmount >= 1000) {
                    thresholdText = PriceFormatter.format(data.thresholdAmount / 1000f) + "RB";
                }
                this.thresholdText.setText(context.getString(R.string.label_coupon_more_than_available, thresholdText));
            } else {
                this.thresholdText.setText(context.getString(R.string.label_using_threshold));
            }
        }
        if (explainText != null) {
            explainText.setText(data.couponExplain);
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(data.status == 1 ? R.drawable.ic_bg_coupon_pink : R.drawable.ic_bg_coupon_grey);
        }
        if (rightBackgroundView != null) {
            rightBackgroundView.setBackgroundResource(data.status == 1 ? R.drawable.ic_bg_coupon_pink_right : R.drawable.ic_bg_coupon_grey_right);
        }
    }

    public void bindCouponDetails(CouponBean data) {
        if (amountText != null) {
            // Fixed sp sizes, converted to pixels once per call; compact picks the smaller value
            // of each pair.
            int largestSize = DensityUtils.spToPx(compact ? 16 : 24);
            int largeSize = DensityUtils.spToPx(compact ? 20 : 28);
            int kmCharSize = DensityUtils.spToPx(compact ? 14 : 16);
            int smallSize = DensityUtils.spToPx(compact ? 7 : 10);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            switch (data.deductionType) {
                case 0:
                    String text = context.getString(R.string.label_coupon_exemption);
                    ssb.append(text, new AbsoluteSizeSpan(largestSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    // 抵扣折扣
                    ssb.append(data.deductionAmount, new AbsoluteSizeSpan(largeSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append("%", new AbsoluteSizeSpan(kmCharSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append(" OFF", new AbsoluteSizeSpan(smallSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    // Uses the same 1000 cut-off as bindCouponStatus but with a small Rp and RB
                    // around a large number, so 5000 gives Rp, the formatted 5.0, then RB.
                    ssb.append("Rp", new AbsoluteSizeSpan(smallSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    double amount = Double.parseDouble(data.deductionAmount);
                    double displayAmount = amount >= 1000 ? (amount / 1000) : amount;

                    String s = PriceFormatter.format(displayAmount);
                    ssb.append(s, new AbsoluteSizeSpan(largeSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (amount >= 1000) {
                        ssb.append("RB", new AbsoluteSizeSpan(smallSize), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    break;
            }
            amountText.setText(ssb);
        }
        if (nameText != null) {
            nameText.setText(data.couponName);
        }
        if (validityText != null) {
            String start = DateUtil.format(data.couponStartTime, "GMT+7:00", "dd/MM/yyyy");
            String end = DateUtil.format(data.couponEndTime, "GMT+7:00", "dd/MM/yyyy");

            validityText.setText(String.format("%s%s-%s", context.getString(R.string.label_coupon_validity), start, end));
        }
        if (expandButton != null && detailText != null) {
            // detailText's starting visibility is left as the layout defines it. Each tap flips
            // the button's selected state, and detailText shows only while the button is selected.
            detailText.setText(data.couponExplain);

            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    detailText.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (thresholdText != null) {
            // Unlike bindCouponStatus, a positive threshold hides this view, and zero or less
            // shows it.
            thresholdText.setVisibility(data.thresholdAmount > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
