/*
 * Dialog button handler that logs the click under the ImageViewerActivity tag and then cancels the
 * dialog it belongs to.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

import com.android.viewerlib.utility.Logger;

class ImageViewerCancelClickListener implements DialogInterface.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerCancelClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Logger.logInfo("com.android.viewerlib.activity.ImageViewerActivity", "Cancel Was Clicked");
        // cancel() dismisses the dialog and also calls any cancel listener set on it, which a
        // plain dismiss() would not.
        dialog.cancel();
    }
}
