/*
 * Gives typed access to a layout with a ConstraintLayout root that holds cancel and confirm
 * buttons, an EditText for input and a text view. bind resolves seven ids under the root in a
 * fixed order and throws a NullPointerException that names the first id that is absent. If all
 * seven are found it casts the root and calls the constructor, and getRoot returns that root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

public final class PopwinVerificationCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * The binding only holds the reference found by edt_code; reading or changing its text is left
   * to callers.
   */
  @NonNull
  public final EditText edtCode;

  @NonNull
  public final TextView tvwVeriCode;

  /**
   * Assigns fields with no lookups or checks, while instances built through bind have every view
   * confirmed present first.
   */
  public PopwinVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull EditText edtCode,
      @NonNull BoldTextView tvwTitle, @NonNull TextView tvwVeriCode, @NonNull View viewBtnLine,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.edtCode = edtCode;
    this.tvwVeriCode = tvwVeriCode;
  }

  /**
   * Returns the root narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up seven views in order; a missing tvw_title, for example, throws with
   * "com.valvatro.minisoeshop:id/tvw_title" and no later lookups run.
   */
  @NonNull
  public static PopwinVerificationCodeBinding bind(@NonNull View rootView) {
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

      id = R.id.edt_code;
      EditText edtCode = rootView.findViewById(id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.tvw_title;
      BoldTextView tvwTitle = rootView.findViewById(id);
      if (tvwTitle == null) {
        break missingId;
      }

      id = R.id.tvw_veri_code;
      TextView tvwVeriCode = rootView.findViewById(id);
      if (tvwVeriCode == null) {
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

      // The root cast comes after the seven lookups, so the absence of any id is reported before a
      // root type mismatch can cause a ClassCastException.
      return new PopwinVerificationCodeBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          edtCode, tvwTitle, tvwVeriCode, viewBtnLine, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads Missing required view with ID: followed by the resource name, such as
    // com.valvatro.minisoeshop:id/edt_code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
