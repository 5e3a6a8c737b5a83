/*
 * Click handler for the "No" button of the add-to-shelf prompt built by
 * ImageViewerAddToShelfClickListener; its onClick body is empty, so choosing it changes no state.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class ImageViewerAddToShelfCancelListener implements DialogInterface.OnClickListener {
    final ImageViewerAddToShelfClickListener parent;

    ImageViewerAddToShelfCancelListener(ImageViewerAddToShelfClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
