/*
 * Exposes a FrameLayout root through ViewBinding; the public rootView field is set by callers, and
 * getRoot returns that same reference.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomImageViewerPopupBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
