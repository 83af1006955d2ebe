/*
 * Gives typed access to the views of the activity_order_pickup_code layout. Both inflate overloads
 * inflate the layout and pass its root to bind, and bind can also be used alone on a view that
 * already holds this layout. bind looks up every required id in a fixed order and stops at the
 * first one that is absent, throwing with that id's resource name. A returned binding therefore
 * has every looked-up view present. The root and the views kept in fields are final, and getRoot
 * returns that root.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

public final class ActivityOrderPickupCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivwBack;

  @NonNull
  public final ImageView ivwCode;

  @NonNull
  public final TextView tvwContent;

  @NonNull
  public final BoldTextView tvwPickupCode;

  @NonNull
  public final View viewBottomMargin;

  @NonNull
  public final View viewGrey;

  /**
   * Assigns the arguments without checking them, so the views are known to be non-null only when
   * the object comes from bind.
   */
  public ActivityOrderPickupCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivwBack, @NonNull ImageView ivwCode, @NonNull ImageView ivwDottedLine,
      @NonNull TextView textView19, @NonNull TextView tvw1, @NonNull TextView tvwContent,
      @NonNull BoldTextView tvwPickupCode, @NonNull View view1, @NonNull View view3,
      @NonNull View viewBottomMargin, @NonNull View viewGrey) {
    this.rootView = rootView;
    this.ivwBack = ivwBack;
    this.ivwCode = ivwCode;
    this.tvwContent = tvwContent;
    this.tvwPickupCode = tvwPickupCode;
    this.viewBottomMargin = viewBottomMargin;
    this.viewGrey = viewGrey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no parent layout params apply and nothing is attached, so the caller must
   * place getRoot() itself.
   */
  @NonNull
  public static ActivityOrderPickupCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderPickupCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent; a non-null
    // parent still supplies layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_order_pickup_code, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderPickupCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block, skips the return and goes to the error path, with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.ivw_back;
      ImageView ivwBack = rootView.findViewById(id);
      if (ivwBack == null) {
        break missingId;
      }

      id = R.id.ivw_code;
      ImageView ivwCode = rootView.findViewById(id);
      if (ivwCode == null) {
        break missingId;
      }

      id = R.id.ivw_dotted_line;
      ImageView ivwDottedLine = rootView.findViewById(id);
      if (ivwDottedLine == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.tvw_1;
      TextView tvw1 = rootView.findViewById(id);
      if (tvw1 == null) {
        break missingId;
      }

      id = R.id.tvw_content;
      TextView tvwContent = rootView.findViewById(id);
      if (tvwContent == null) {
        break missingId;
      }

      id = R.id.tvw_pickup_code;
      BoldTextView tvwPickupCode = rootView.findViewById(id);
      if (tvwPickupCode == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_bottom_margin;
      View viewBottomMargin = rootView.findViewById(id);
      if (viewBottomMargin == null) {
        break missingId;
      }

      id = R.id.view_grey;
      View viewGrey = rootView.findViewById(id);
      if (viewGrey == null) {
        break missingId;
      }

      // The bound view itself must be a ConstraintLayout; any other type throws ClassCastException
      // even when every child was found.
      return new ActivityOrderPickupCodeBinding((ConstraintLayout) rootView, ivwBack, ivwCode,
          ivwDottedLine, textView19, tvw1, tvwContent, tvwPickupCode, view1, view3,
          viewBottomMargin, viewGrey);
    }
    // getResourceName turns the numeric id into a readable name, e.g.
    // com.valvatro.minisoeshop:id/ivw_code when ivw_code is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
