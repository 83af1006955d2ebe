/*
 * Exposes a generic View as the ViewBinding root through a public field, which callers set and
 * getRoot returns as is.
 */
package com.valvatro.minisoeshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FooterCustomBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
