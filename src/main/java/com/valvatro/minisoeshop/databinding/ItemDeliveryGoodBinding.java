/*
 * Binds a ConstraintLayout root to fourteen child views found by resource id: a Button, a nested
 * ConstraintLayout, two PriceTextViews, three ImageViews, five TextViews, a LabelTextView and a
 * plain View. The static bind method looks up each id under the given root in a fixed order. It
 * builds the binding only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first missing id. All fields are final references, and getRoot returns the root that
 * was passed to bind.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;
import com.valvatro.minisoeshop.view.PriceTextView;

public final class ItemDeliveryGoodBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnWhite;

    @NonNull
    public final ConstraintLayout cltDiscount;

    @NonNull
    public final PriceTextView cusOriginalPrice;

    @NonNull
    public final PriceTextView cusPrice;

    @NonNull
    public final ImageView ivwGood;

    @NonNull
    public final ImageView ivwSoldOut;

    @NonNull
    public final ImageView ivwSpike;

    @NonNull
    public final TextView tvMemberLimitQty;

    @NonNull
    public final TextView tvwDiscountDes;

    @NonNull
    public final LabelTextView tvwGoodName;

    @NonNull
    public final TextView tvwGoodTips;

    @NonNull
    public final TextView tvwNum;

    @NonNull
    public final TextView tvwPromotion;

    @NonNull
    public final View viewBgMask;

    /**
     * Stores each reference as given and performs no null checks itself. When bind is the caller,
     * every argument has already been found, but direct callers must supply non-null views
     * themselves.
     */
    public ItemDeliveryGoodBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Button btnWhite, @NonNull ConstraintLayout cltDiscount,
                                   @NonNull PriceTextView cusOriginalPrice, @NonNull PriceTextView cusPrice,
                                   @NonNull ImageView ivwGood, @NonNull ImageView ivwSoldOut,
                                   @NonNull ImageView ivwSpike, @NonNull TextView tvMemberLimitQty,
                                   @NonNull TextView tvwDiscountDes, @NonNull LabelTextView tvwGoodName,
                                   @NonNull TextView tvwGoodTips, @NonNull TextView tvwNum,
                                   @NonNull TextView tvwPromotion, @NonNull View viewBgMask) {
        this.rootView = rootView;
        this.btnWhite = btnWhite;
        this.cltDiscount = cltDiscount;
        this.cusOriginalPrice = cusOriginalPrice;
        this.cusPrice = cusPrice;
        this.ivwGood = ivwGood;
        this.ivwSoldOut = ivwSoldOut;
        this.ivwSpike = ivwSpike;
        this.tvMemberLimitQty = tvMemberLimitQty;
        this.tvwDiscountDes = tvwDiscountDes;
        this.tvwGoodName = tvwGoodName;
        this.tvwGoodTips = tvwGoodTips;
        this.tvwNum = tvwNum;
        this.tvwPromotion = tvwPromotion;
        this.viewBgMask = viewBgMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects rootView to be the inflated root itself, because it is both searched and then cast
     * to ConstraintLayout. findViewById checks the root as well as its descendants, so an id
     * placed on the root would also match.
     */
    @NonNull
    public static ItemDeliveryGoodBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // not found, and that is the view the error message reports.
        int id;
        // The labelled block lets any failed lookup jump straight to the error path with one
        // break, skipping the remaining lookups and the constructor call.
        missingId: {
            // Lookups run in declaration order and stop at the first null, so if both btn_white
            // and view_bg_mask were absent, only btn_white would be reported.
            id = R.id.btn_white;
            Button btnWhite = rootView.findViewById(id);
            if (btnWhite == null) {
                break missingId;
            }

            id = R.id.clt_discount;
            ConstraintLayout cltDiscount = rootView.findViewById(id);
            if (cltDiscount == null) {
                break missingId;
            }

            id = R.id.cus_original_price;
            PriceTextView cusOriginalPrice = rootView.findViewById(id);
            if (cusOriginalPrice == null) {
                break missingId;
            }

            id = R.id.cus_price;
            PriceTextView cusPrice = rootView.findViewById(id);
            if (cusPrice == null) {
                break missingId;
            }

            id = R.id.ivw_good;
            ImageView ivwGood = rootView.findViewById(id);
            if (ivwGood == null) {
                break missingId;
            }

            id = R.id.ivw_sold_out;
            ImageView ivwSoldOut = rootView.findViewById(id);
            if (ivwSoldOut == null) {
                break missingId;
            }

            id = R.id.ivw_spike;
            ImageView ivwSpike = rootView.findViewById(id);
            if (ivwSpike == null) {
                break missingId;
            }

            id = R.id.tv_member_limit_qty;
            TextView tvMemberLimitQty = rootView.findViewById(id);
            if (tvMemberLimitQty == null) {
                break missingId;
            }

            id = R.id.tvw_discount_des;
            TextView tvwDiscountDes = rootView.findViewById(id);
            if (tvwDiscountDes == null) {
                break missingId;
            }

            id = R.id.tvw_good_name;
            LabelTextView tvwGoodName = rootView.findViewById(id);
            if (tvwGoodName == null) {
                break missingId;
            }

            id = R.id.tvw_good_tips;
            TextView tvwGoodTips = rootView.findViewById(id);
            if (tvwGoodTips == null) {
                break missingId;
            }

            id = R.id.tvw_num;
            TextView tvwNum = rootView.findViewById(id);
            if (tvwNum == null) {
                break missingId;
            }

            id = R.id.tvw_promotion;
            TextView tvwPromotion = rootView.findViewById(id);
            if (tvwPromotion == null) {
                break missingId;
            }

            id = R.id.view_bg_mask;
            View viewBgMask = rootView.findViewById(id);
            if (viewBgMask == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null. The cast succeeds only if
            // the root is a ConstraintLayout; otherwise a ClassCastException is thrown instead of
            // the missing-id error.
            return new ItemDeliveryGoodBinding((ConstraintLayout) rootView, btnWhite, cltDiscount,
                    cusOriginalPrice, cusPrice, ivwGood, ivwSoldOut, ivwSpike, tvMemberLimitQty,
                    tvwDiscountDes, tvwGoodName, tvwGoodTips, tvwNum, tvwPromotion, viewBgMask);
        }
        // Turns the numeric id into its full resource name in package:type/entry form. For
        // example, a layout without ivw_spike passes the first six lookups, stops at the seventh,
        // and reports a name ending in id/ivw_spike.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
