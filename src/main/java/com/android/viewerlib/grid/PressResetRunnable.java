package com.android.viewerlib.grid;

import android.view.View;

import com.etsy.android.grid.StaggeredGridView;

/**
 * Clears the pressed state of the child and the list, then re-posts the press check unless the
 * data changed.
 */
class PressResetRunnable implements Runnable {
  final StaggeredGridView parent;
  final View view;
  final StaggeredGridView.CheckForPressRunnable checkForPress;

  PressResetRunnable(StaggeredGridView parent, View v, StaggeredGridView.CheckForPressRunnable checkForPress) {
    this.parent = parent;
    this.view = v;
    this.checkForPress = checkForPress;
  }

  @Override
  public void run() {
    view.setPressed(false);
    parent.setPressed(false);
    // When the adapter data changed, the pending press check is not re-posted.
    if (!parent.dataChanged) {
      parent.post(checkForPress);
    }
    // Sets touch mode back to 0 after the press is cleared.
    parent.touchMode = 0;
  }
}
