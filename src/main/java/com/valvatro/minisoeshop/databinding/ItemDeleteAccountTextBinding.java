/*
 * Binds a TextView as its own root: getRoot returns the public rootView field, typed as TextView
 * rather than as a layout container.
 */
package com.valvatro.minisoeshop.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDeleteAccountTextBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
