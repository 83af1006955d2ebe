/*
 * Gives typed access to the views of the activity_refund_apply_detail layout. The inflate
 * overloads inflate the layout and hand its root to bind, and bind can also be called directly on
 * a view that already holds this layout. bind looks up the required ids one at a time in a fixed
 * order, and the first id it cannot find ends the search with an exception naming that id. A
 * binding that is returned has every looked-up view present. The root and the views kept in final
 * fields are then reachable directly, with getRoot returning the root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

public final class ActivityRefundApplyDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout cltStoreLayout;

  @NonNull
  public final LabelTextView cusLabelAddress;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references, so one
   * call shows or hides that whole set of views.
   */
  @NonNull
  public final Group groupBtn;

  /**
   * A Group as well, so its visibility changes apply to all of its referenced views together.
   */
  @NonNull
  public final Group groupVoucher;

  @NonNull
  public final ImageView ivwTransVoucher;

  @NonNull
  public final TextView tvwAccountNum;

  @NonNull
  public final TextView tvwAmount;

  @NonNull
  public final TextView tvwBank;

  @NonNull
  public final TextView tvwName;

  @NonNull
  public final TextView tvwReason;

  @NonNull
  public final TextView tvwRefundEndDate;

  @NonNull
  public final TextView tvwStatusName;

  /**
   * Assigns the arguments without checking them, so the views are known to be non-null only when
   * the object comes from bind.
   */
  public ActivityRefundApplyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull ConstraintLayout cltStoreLayout,
      @NonNull LabelTextView cusLabelAddress, @NonNull Group groupBtn, @NonNull Group groupVoucher,
      @NonNull ImageView ivwTransVoucher, @NonNull TextView textView25,
      @NonNull TextView textView26, @NonNull TextView textView27, @NonNull TextView textView28,
      @NonNull TextView textView29, @NonNull TextView tvw1, @NonNull TextView tvwAccountNum,
      @NonNull TextView tvwAmount, @NonNull TextView tvwBank, @NonNull TextView tvwName,
      @NonNull TextView tvwReason, @NonNull TextView tvwRefundEndDate,
      @NonNull TextView tvwStatusName, @NonNull View view5, @NonNull View view6,
      @NonNull View view7, @NonNull View viewBg, @NonNull View viewBottomMargin) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cltStoreLayout = cltStoreLayout;
    this.cusLabelAddress = cusLabelAddress;
    this.groupBtn = groupBtn;
    this.groupVoucher = groupVoucher;
    this.ivwTransVoucher = ivwTransVoucher;
    this.tvwAccountNum = tvwAccountNum;
    this.tvwAmount = tvwAmount;
    this.tvwBank = tvwBank;
    this.tvwName = tvwName;
    this.tvwReason = tvwReason;
    this.tvwRefundEndDate = tvwRefundEndDate;
    this.tvwStatusName = tvwStatusName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no parent layout params apply and nothing is attached, so the caller must add
   * getRoot() to the view tree itself.
   */
  @NonNull
  public static ActivityRefundApplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefundApplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent; a non-null parent
    // still supplies layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_refund_apply_detail, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind fails here if the inflated layout lacks any required id.
    return bind(root);
  }

  @NonNull
  public static ActivityRefundApplyDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block and skips the return, so id still holds the lookup that failed
    // when the error path reads it.
    missingId: {
      // The order of lookups decides which id is reported: if both tvw_bank and view5 are absent,
      // the error names tvw_bank because it is checked first.
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.clt_store_layout;
      // A nested ConstraintLayout found by id; it is separate from the root that is cast later.
      ConstraintLayout cltStoreLayout = rootView.findViewById(id);
      if (cltStoreLayout == null) {
        break missingId;
      }

      id = R.id.cus_label_address;
      // findViewById returns the type the variable asks for, so a view with this id of any other
      // class throws ClassCastException here instead of taking the missing-view path.
      LabelTextView cusLabelAddress = rootView.findViewById(id);
      if (cusLabelAddress == null) {
        break missingId;
      }

      id = R.id.group_btn;
      Group groupBtn = rootView.findViewById(id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.group_voucher;
      Group groupVoucher = rootView.findViewById(id);
      if (groupVoucher == null) {
        break missingId;
      }

      id = R.id.ivw_trans_voucher;
      ImageView ivwTransVoucher = rootView.findViewById(id);
      if (ivwTransVoucher == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = rootView.findViewById(id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = rootView.findViewById(id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.tvw_1;
      TextView tvw1 = rootView.findViewById(id);
      if (tvw1 == null) {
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

      id = R.id.tvw_reason;
      TextView tvwReason = rootView.findViewById(id);
      if (tvwReason == null) {
        break missingId;
      }

      id = R.id.tvw_refund_end_date;
      TextView tvwRefundEndDate = rootView.findViewById(id);
      if (tvwRefundEndDate == null) {
        break missingId;
      }

      id = R.id.tvw_status_name;
      TextView tvwStatusName = rootView.findViewById(id);
      if (tvwStatusName == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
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

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_bottom_margin;
      View viewBottomMargin = rootView.findViewById(id);
      if (viewBottomMargin == null) {
        break missingId;
      }

      // The bound view itself must be a ConstraintLayout; any other type throws ClassCastException
      // even when all the lookups above succeeded.
      return new ActivityRefundApplyDetailBinding((ConstraintLayout) rootView, btnSubmit,
          cltStoreLayout, cusLabelAddress, groupBtn, groupVoucher, ivwTransVoucher, textView25,
          textView26, textView27, textView28, textView29, tvw1, tvwAccountNum, tvwAmount, tvwBank,
          tvwName, tvwReason, tvwRefundEndDate, tvwStatusName, view5, view6, view7, viewBg,
          viewBottomMargin);
    }
    // getResourceName turns the numeric id into a readable name, e.g.
    // com.valvatro.minisoeshop:id/btn_submit when btn_submit is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
