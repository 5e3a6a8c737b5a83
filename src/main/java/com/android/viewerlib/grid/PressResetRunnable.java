/*
 * Resets pressed state. It clears the pressed flag on a child view and on its GridListView, then
 * posts the check-for-press runnable unless the list's data changed. Finally it sets touchMode
 * back to 0.
 */
package com.android.viewerlib.grid;

import android.view.View;

class PressResetRunnable implements Runnable {
  final GridListView parent;
  final View view;
  final GridListView.CheckForPressRunnable checkForPress;

  PressResetRunnable(GridListView parent, View v, GridListView.CheckForPressRunnable checkForPress) {
    this.parent = parent;
    this.view = v;
    this.checkForPress = checkForPress;
  }

  @Override
  public void run() {
    view.setPressed(false);
    parent.setPressed(false);
    if (!parent.dataChanged) {
      parent.post(checkForPress);
    }
    parent.touchMode = 0;
  }
}
