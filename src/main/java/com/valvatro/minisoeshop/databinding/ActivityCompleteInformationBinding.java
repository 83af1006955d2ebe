/*
 * Gives typed access to the views of the activity_complete_information layout. inflate builds the
 * layout, adds it to the parent if asked, and hands the root to bind. bind looks up every required
 * id in a fixed order and throws NullPointerException naming the first one that is missing. It
 * wraps each view_line include in a ViewLineBinding and then builds the binding. Of the views it
 * finds, only the root and eleven others are kept as fields; tv1 to tv6 and the seven line
 * bindings are checked for presence but not stored.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.R;

public final class ActivityCompleteInformationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View btnEditAvatar;

  @NonNull
  public final TextView etEmail;

  @NonNull
  public final EditText etHomeAddress;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView etPhone;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvwActivationEmail;

  @NonNull
  public final TextView tvwActivationPhone;

  /**
   * Parameters follow the order bind passes them. tv1 to tv6 and viewLine1 to viewLine7 are
   * accepted but not kept, so their only effect is that bind requires them to exist.
   */
  public ActivityCompleteInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull View btnEditAvatar, @NonNull TextView etEmail,
      @NonNull EditText etHomeAddress, @NonNull EditText etName, @NonNull TextView etPhone,
      @NonNull RoundedImageView rivAvatar, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tvBirthday, @NonNull TextView tvSex, @NonNull TextView tvwActivationEmail,
      @NonNull TextView tvwActivationPhone, @NonNull ViewLineBinding viewLine1,
      @NonNull ViewLineBinding viewLine2, @NonNull ViewLineBinding viewLine3,
      @NonNull ViewLineBinding viewLine4, @NonNull ViewLineBinding viewLine5,
      @NonNull ViewLineBinding viewLine6, @NonNull ViewLineBinding viewLine7) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnEditAvatar = btnEditAvatar;
    this.etEmail = etEmail;
    this.etHomeAddress = etHomeAddress;
    this.etName = etName;
    this.etPhone = etPhone;
    this.rivAvatar = rivAvatar;
    this.tvBirthday = tvBirthday;
    this.tvSex = tvSex;
    this.tvwActivationEmail = tvwActivationEmail;
    this.tvwActivationPhone = tvwActivationPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while using the parent's layout params;
    // attachToParent set to true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_complete_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_edit_avatar;
      View btnEditAvatar = rootView.findViewById(id);
      if (btnEditAvatar == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextView etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_home_address;
      EditText etHomeAddress = rootView.findViewById(id);
      if (etHomeAddress == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextView etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.riv_avatar;
      RoundedImageView rivAvatar = rootView.findViewById(id);
      if (rivAvatar == null) {
        break missingId;
      }

      // tv1 to tv6 are required here even though the binding does not keep them, so removing one
      // from the layout makes bind throw.
      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = rootView.findViewById(id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tvw_activation_email;
      TextView tvwActivationEmail = rootView.findViewById(id);
      if (tvwActivationEmail == null) {
        break missingId;
      }

      id = R.id.tvw_activation_phone;
      TextView tvwActivationPhone = rootView.findViewById(id);
      if (tvwActivationPhone == null) {
        break missingId;
      }

      // Each view_line include is wrapped in its own ViewLineBinding right after its null check,
      // so a missing include stops the lookup before any binding is made.
      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine1 = ViewLineBinding.bind(viewLine1);

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine2 = ViewLineBinding.bind(viewLine2);

      id = R.id.view_line3;
      View viewLine3 = rootView.findViewById(id);
      if (viewLine3 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine3 = ViewLineBinding.bind(viewLine3);

      id = R.id.view_line4;
      View viewLine4 = rootView.findViewById(id);
      if (viewLine4 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine4 = ViewLineBinding.bind(viewLine4);

      id = R.id.view_line5;
      View viewLine5 = rootView.findViewById(id);
      if (viewLine5 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine5 = ViewLineBinding.bind(viewLine5);

      id = R.id.view_line6;
      View viewLine6 = rootView.findViewById(id);
      if (viewLine6 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine6 = ViewLineBinding.bind(viewLine6);

      id = R.id.view_line7;
      View viewLine7 = rootView.findViewById(id);
      if (viewLine7 == null) {
        break missingId;
      }
      ViewLineBinding binding_viewLine7 = ViewLineBinding.bind(viewLine7);

      // Reached only when all 25 lookups succeed; the views are passed positionally, so this order
      // must match the constructor's parameters.
      return new ActivityCompleteInformationBinding((ConstraintLayout) rootView, btnConfirm,
          btnEditAvatar, etEmail, etHomeAddress, etName, etPhone, rivAvatar, tv1, tv2, tv3, tv4,
          tv5, tv6, tvBirthday, tvSex, tvwActivationEmail, tvwActivationPhone, binding_viewLine1,
          binding_viewLine2, binding_viewLine3, binding_viewLine4, binding_viewLine5,
          binding_viewLine6, binding_viewLine7);
    }
    // getResourceName turns the failing int id into its package:type/entry name for the message,
    // and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
