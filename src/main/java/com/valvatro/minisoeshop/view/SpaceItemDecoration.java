/*
 * Divider decoration built from the application context with orientation 0, which
 * DividerItemDecoration treats as horizontal; creation is limited to subclasses and this package.
 */
package com.valvatro.minisoeshop.view;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.valvatro.minisoeshop.CustomApplication;

public class SpaceItemDecoration extends DividerItemDecoration {

    protected SpaceItemDecoration() {
        super(CustomApplication.context, 0);
    }


}
