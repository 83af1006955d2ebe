/*
 * Exposes a popup's root MaxHeightConstraintLayout through ViewBinding; getRoot returns whatever
 * is currently stored in the public, reassignable rootView field.
 */
package com.valvatro.minisoeshop.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvatro.minisoeshop.view.MaxHeightConstraintLayout;

public final class PopwinCartBinding implements ViewBinding {

    @NonNull
    public MaxHeightConstraintLayout rootView;

    @Override
    @NonNull
    public MaxHeightConstraintLayout getRoot() {
        return rootView;
    }
}
