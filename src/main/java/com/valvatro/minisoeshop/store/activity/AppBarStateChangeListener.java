/*
 * Turns AppBarLayout offset changes into three states and calls onStateChanged only when the state
 * differs from the one last recorded. An offset of 0 means expanded, an absolute offset reaching
 * the total scroll range means collapsed, and anything between means idle.
 */
package com.valvatro.minisoeshop.store.activity;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
  }

  /**
   * Starts as IDLE, so a first offset partway through fires no callback, while a first offset of 0
   * fires EXPANDED.
   */
  public State state = State.IDLE;

  public State getState() {
    return state;
  }


  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (verticalOffset == 0) {
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
      }
      state = State.EXPANDED;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
      }
      state = State.COLLAPSED;
    } else {
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE, verticalOffset);
      }
      state = State.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, State state,
      int verticalOffset);
}
