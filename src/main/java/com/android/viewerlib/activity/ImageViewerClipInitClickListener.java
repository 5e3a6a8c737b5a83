/*
 * Enters clip mode in the image viewer. The activity switches into clip mode, the clip overlay is
 * shown for selecting a region, and the click is logged. The header and footer are then toggled,
 * so each flips from the visibility it had before the click.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class ImageViewerClipInitClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerClipInitClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebugTag("com.android.viewerlib.activity.ImageViewerActivity", " clip init clicked");
        // Clip mode is started before the overlay is made visible, so the activity is already in
        // clip mode when the overlay appears.
        activity.startClipMode();
        activity.clipOverlay.setVisibility(View.VISIBLE);
        Helper.writeLog(activity.appContext, "clip_init", "clicked", "ImageViewerActivityActivity", 0);
        activity.toggleHeader();
        activity.toggleFooter();
    }
}
