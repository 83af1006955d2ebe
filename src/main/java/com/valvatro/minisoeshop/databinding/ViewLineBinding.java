/*
 * Wraps an existing view as its binding without looking up any children; getRoot returns that same
 * view.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included view_line; its root is the line itself.
 */
public final class ViewLineBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineBinding bind(@NonNull View rootView) {
    return new ViewLineBinding(rootView);
  }
}
