/*
 * Satisfies ViewBinding by returning the public, mutable rootView ConstraintLayout from getRoot;
 * no other fields or lookups exist.
 */
package com.valvatro.minisoeshop.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
