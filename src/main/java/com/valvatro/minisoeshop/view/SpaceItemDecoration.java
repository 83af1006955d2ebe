package com.valvatro.minisoeshop.view;

import androidx.recyclerview.widget.DividerItemDecoration;

public class SpaceItemDecoration extends DividerItemDecoration {

    /**
     * Protected, so only subclasses and this package can construct it.
     */
    protected SpaceItemDecoration() {
        super(null, 0);
    }


}
