/*
 * Exposes a layout's root LinearLayout through ViewBinding; getRoot returns whatever is currently
 * stored in the public, reassignable rootView field.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutTextviewTagsBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
