/*
 * Gives typed access to a layout with a ConstraintLayout root that holds cancel and confirm
 * buttons, a content text view, a bold title and a line view. bind resolves six ids under the
 * given root in order and throws a NullPointerException with the resource name of the first one
 * that is absent. If all six are found it casts the root and builds the binding, and getRoot
 * returns that root.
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

public final class PopwinTipsCenterTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvwTipsContent;

  @NonNull
  public final BoldTextView tvwTitle;

  /**
   * This is a plain View found by view_btn_line, typed only as View, so callers get no
   * widget-specific methods on it.
   */
  @NonNull
  public final View viewBtnLine;

  /**
   * Stores the views without any lookup; bind is where each one is checked to be present under the
   * root.
   */
  public PopwinTipsCenterTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull TextView tvwTipsContent,
      @NonNull BoldTextView tvwTitle, @NonNull View viewBtnLine, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvwTipsContent = tvwTipsContent;
    this.tvwTitle = tvwTitle;
    this.viewBtnLine = viewBtnLine;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up six views in order and throws a NullPointerException naming the first absent one,
   * e.g. "com.valvatro.minisoeshop:id/view_line" if only view_line is missing.
   */
  @NonNull
  public static PopwinTipsCenterTitleBinding bind(@NonNull View rootView) {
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

      id = R.id.view_btn_line;
      View viewBtnLine = rootView.findViewById(id);
      if (viewBtnLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast comes after the six lookups, so a missing view is reported before a root of the
      // wrong type throws ClassCastException.
      return new PopwinTipsCenterTitleBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          tvwTipsContent, tvwTitle, viewBtnLine, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
