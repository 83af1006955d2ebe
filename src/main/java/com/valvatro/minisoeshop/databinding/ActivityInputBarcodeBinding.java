/*
 * Implements ViewBinding with a public, non-final rootView ConstraintLayout that getRoot returns
 * unchanged; it holds no other state.
 */
package com.valvatro.minisoeshop.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityInputBarcodeBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
