/*
 * Click handler that asks the owning ConfirmDialog's navigator to show the pages view, like
 * GoToPagesClickListener.
 */
package com.android.viewerlib.views;

import android.view.View;

class PageNavClickListener implements View.OnClickListener {
  final ConfirmDialog fragment;

  PageNavClickListener(ConfirmDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.navigator.showPages();
  }
}
