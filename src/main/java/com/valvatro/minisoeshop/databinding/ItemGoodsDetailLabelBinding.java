/*
 * Binds a LinearLayout as its root: getRoot returns the public rootView field, typed as
 * LinearLayout instead of ConstraintLayout.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGoodsDetailLabelBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
