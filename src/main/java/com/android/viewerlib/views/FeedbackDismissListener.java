/*
 * Closes the static ConfirmDialog.dialog on click, then asks the fragment's navigator to show the
 * pages view.
 */
package com.android.viewerlib.views;

import android.view.View;

class FeedbackDismissListener implements View.OnClickListener {
  final ConfirmDialog fragment;

  FeedbackDismissListener(ConfirmDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ConfirmDialog.dialog.dismiss();
    fragment.navigator.showPages();
  }
}
