/*
 * Gives typed, final references to the views of one inflated layout whose root is a
 * ConstraintLayout, so callers can reach its buttons, scroll container, label and text views
 * without looking them up again. The static bind method looks up each required id under the given
 * root in a fixed order. It stops at the first id that is absent and throws a NullPointerException
 * carrying that id's resource name. When every lookup succeeds it casts the root and hands the
 * views to the constructor, and getRoot returns that same root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.CustomNestedScrollView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

/**
 * Each instance holds references into one view tree and its fields are final, so a newly inflated
 * layout needs a fresh bind call.
 */
public final class PopwinRefundBankConfirmBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to ConstraintLayout, and it is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Found under the root by the id clt_store_layout, so it is a nested layout and not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout cltStoreLayout;

  @NonNull
  public final LabelTextView cusLabelAddress;

  @NonNull
  public final CustomNestedScrollView nestScroll;

  @NonNull
  public final TextView tvwAccountNum;

  @NonNull
  public final TextView tvwAmount;

  @NonNull
  public final TextView tvwBank;

  @NonNull
  public final TextView tvwName;

  @NonNull
  public final TextView tvwRefundEndDate;

  /**
   * Assigns fields without any lookups or checks; bind is the path that confirms each view was
   * found under the root first.
   */
  public PopwinRefundBankConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cltStoreLayout, @NonNull LabelTextView cusLabelAddress,
      @NonNull CustomNestedScrollView nestScroll, @NonNull TextView tvwAccountV,
      @NonNull TextView tvwAccountV2, @NonNull TextView tvwBankV, @NonNull TextView tvwBankV2,
      @NonNull TextView tvwRefundEndDateV, @NonNull TextView tvwAccountNum,
      @NonNull TextView tvwAmount, @NonNull TextView tvwBank, @NonNull TextView tvwName,
      @NonNull TextView tvwRefundEndDate, @NonNull BoldTextView tvwTitle, @NonNull View view6,
      @NonNull View view7) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cltStoreLayout = cltStoreLayout;
    this.cusLabelAddress = cusLabelAddress;
    this.nestScroll = nestScroll;
    this.tvwAccountNum = tvwAccountNum;
    this.tvwAmount = tvwAmount;
    this.tvwBank = tvwBank;
    this.tvwName = tvwName;
    this.tvwRefundEndDate = tvwRefundEndDate;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs eighteen findViewById calls in a fixed order, from btn_cancel through view7, so removing
   * any of those ids from the layout, such as textView25, makes this method throw.
   */
  @NonNull
  public static PopwinRefundBankConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast comes after the two button lookups, so a missing btn_cancel or btn_confirm is
      // reported before a root of the wrong type raises ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.clt_store_layout;
      ConstraintLayout cltStoreLayout = rootView.findViewById(id);
      if (cltStoreLayout == null) {
        break missingId;
      }

      id = R.id.cus_label_address;
      LabelTextView cusLabelAddress = rootView.findViewById(id);
      if (cusLabelAddress == null) {
        break missingId;
      }

      id = R.id.nestScroll;
      CustomNestedScrollView nestScroll = rootView.findViewById(id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView tvwAccountV = rootView.findViewById(id);
      if (tvwAccountV == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView tvwAccountV2 = rootView.findViewById(id);
      if (tvwAccountV2 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView tvwBankV = rootView.findViewById(id);
      if (tvwBankV == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView tvwBankV2 = rootView.findViewById(id);
      if (tvwBankV2 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView tvwRefundEndDateV = rootView.findViewById(id);
      if (tvwRefundEndDateV == null) {
        break missingId;
      }

      id = R.id.tvw_account_num;
      TextView tvwAccountNum = rootView.findViewById(id);
      if (tvwAccountNum == null) {
        break missingId;
      }

      id = R.id.tvw_amount;
      TextView tvwAmount = rootView.findViewById(id);
      if (tvwAmount == null) {
        break missingId;
      }

      id = R.id.tvw_bank;
      TextView tvwBank = rootView.findViewById(id);
      if (tvwBank == null) {
        break missingId;
      }

      id = R.id.tvw_name;
      TextView tvwName = rootView.findViewById(id);
      if (tvwName == null) {
        break missingId;
      }

      id = R.id.tvw_refund_end_date;
      TextView tvwRefundEndDate = rootView.findViewById(id);
      if (tvwRefundEndDate == null) {
        break missingId;
      }

      id = R.id.tvw_title;
      BoldTextView tvwTitle = rootView.findViewById(id);
      if (tvwTitle == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = rootView.findViewById(id);
      if (view7 == null) {
        break missingId;
      }

      // rootLayout fills both the root parameter and the second layout parameter, so the stored
      // root is exactly the view passed to bind.
      return new PopwinRefundBankConfirmBinding(rootLayout, btnCancel, btnConfirm, rootLayout,
          cltStoreLayout, cusLabelAddress, nestScroll, tvwAccountV, tvwAccountV2, tvwBankV,
          tvwBankV2, tvwRefundEndDateV, tvwAccountNum, tvwAmount, tvwBank, tvwName,
          tvwRefundEndDate, tvwTitle, view6, view7);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.valvatro.minisoeshop:id/btn_cancel" when btn_cancel is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A lookup failure surfaces as a NullPointerException whose message reads, for example,
    // Missing required view with ID: com.valvatro.minisoeshop:id/tvw_amount.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
