/*
 * Opens a cancelable confirmation dialog asking whether to add the current content to the user's
 * shelf. The "Yes" choice goes to ImageViewerAddToShelfConfirmListener, which starts the shelf
 * request, and "No" goes to ImageViewerAddToShelfCancelListener. Both listeners get this object so
 * they can reach the activity through its activity field.
 */
package com.android.viewerlib.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ImageViewerAddToShelfClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerAddToShelfClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Add to Shelf ");
        alertDialogBuilder.setMessage("Do you want to add this content to your Shelf ?");
        // A cancelable dialog can be closed with the back key, and then neither button handler
        // runs.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNegativeButton("Yes", new ImageViewerAddToShelfConfirmListener(this));
        alertDialogBuilder.setPositiveButton("No", new ImageViewerAddToShelfCancelListener(this));
        alertDialogBuilder.show();
    }
}
