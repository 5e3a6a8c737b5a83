/*
 * Click handler that switches the owning ConfirmDialog's navigator to the gallery view; it keeps
 * no other state.
 */
package com.android.viewerlib.views;

import android.view.View;

class GoToGalleryClickListener implements View.OnClickListener {
  final ConfirmDialog fragment;

  GoToGalleryClickListener(ConfirmDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.navigator.showGallery();
  }
}
