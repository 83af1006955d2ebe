/*
 * Uses a single TextView as the whole view binding root, held in a public field that getRoot
 * returns.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareViewItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
