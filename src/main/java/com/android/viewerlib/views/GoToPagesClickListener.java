/*
 * Click handler that switches the owning ConfirmDialog's navigator to the pages view; it keeps no
 * other state.
 */
package com.android.viewerlib.views;

import android.view.View;

class GoToPagesClickListener implements View.OnClickListener {
  final ConfirmDialog fragment;

  GoToPagesClickListener(ConfirmDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.navigator.showPages();
  }
}
