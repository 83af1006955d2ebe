/*
 * Satisfies the ViewBinding contract for a plain View root: callers assign the public rootView
 * field, and getRoot returns it unchanged.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomHeaderBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
