/*
 * Carries a scroll flag plus a from string for its sender; the constructor always overwrites the
 * false default.
 */
package com.valvatro.minisoeshop.mainPage.bean;

public class MainScrollEvent {
    public boolean isScroll = false;
    public String from;

    public MainScrollEvent(String from, boolean isScroll) {
        this.from = from;
        this.isScroll = isScroll;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
