/*
 * Exposes a single TextView as the ViewBinding root; callers assign the public rootView field, and
 * getRoot returns it directly.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeGiftsIconBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
