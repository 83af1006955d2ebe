/*
 * Gives typed access to a layout with a ConstraintLayout root that holds cancel and confirm
 * buttons, a close image, a content text and a bold title. bind looks up five ids in order, stops
 * at the first one that is absent and throws a NullPointerException carrying its resource name.
 * Otherwise it casts the root and passes each view to the constructor, which keeps all of them as
 * final fields.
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
import com.valvatro.minisoeshop.view.BoldTextView;

public final class PopwinTipsCenterTitleV3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView ivwClose;

  @NonNull
  public final TextView tvwTipsContent;

  @NonNull
  public final BoldTextView tvwTitle;

  public PopwinTipsCenterTitleV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ImageView ivwClose,
      @NonNull TextView tvwTipsContent, @NonNull BoldTextView tvwTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivwClose = ivwClose;
    this.tvwTipsContent = tvwTipsContent;
    this.tvwTitle = tvwTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order is btn_cancel, btn_confirm, ivw_close, tvw_tips_content and then tvw_title,
   * so if both ivw_close and tvw_title are absent the message names ivw_close.
   */
  @NonNull
  public static PopwinTipsCenterTitleV3Binding bind(@NonNull View rootView) {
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

      id = R.id.ivw_close;
      ImageView ivwClose = rootView.findViewById(id);
      if (ivwClose == null) {
        break missingId;
      }

      id = R.id.tvw_tips_content;
      TextView tvwTipsContent = rootView.findViewById(id);
      if (tvwTipsContent == null) {
        break missingId;
      }

      id = R.id.tvw_title;
      BoldTextView tvwTitle = rootView.findViewById(id);
      if (tvwTitle == null) {
        break missingId;
      }

      // The root is cast only once all five views are found, so a wrong root type surfaces as
      // ClassCastException and not as the missing-view error.
      return new PopwinTipsCenterTitleV3Binding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          ivwClose, tvwTipsContent, tvwTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
