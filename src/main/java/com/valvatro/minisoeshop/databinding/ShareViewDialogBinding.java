/*
 * Wraps a LinearLayout as a view binding root; callers assign the public rootView field and
 * getRoot returns it.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareViewDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
