package com.valvatro.minisoeshop.bean;

/**
 * Tracks which of three scroll states a collapsing toolbar is in.
 */
public enum CollapsingToolbarLayoutState {
    /**
     * This represents the expanded state of the collapsing toolbar.
     */
    EXPANDED,

    /** This represents the collapsed state of the collapsing toolbar. */
    COLLAPSED,

    /**
     * This represents when the current state of the collapsing toolbar is in between
     * {@link #EXPANDED} and {@link #COLLAPSED}.
     */
    INTERNEDIATE
}
