/*
 * Wraps a LinearLayout as a view binding root; the public, non-final rootView field is what
 * getRoot returns.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TabPromotionBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
