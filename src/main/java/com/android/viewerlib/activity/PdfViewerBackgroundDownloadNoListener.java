/*
 * Handles the "No" answer to the prompt about continuing the download in the background. It logs
 * the choice and resets the download service retry counter. It then stops the current volume's
 * timer, releases the viewer's resources and closes the viewer.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWBroadcastReceiver;

class PdfViewerBackgroundDownloadNoListener implements DialogInterface.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerBackgroundDownloadNoListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: NO :: vol_id " + CurrentVolume.getVolumeId());
        Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: NO :: CurrentVolume._viewerActivityopened settting to false");
        Helper.writeLog(activity.appContext, "download-backpressed-no", "clicked", "PdfViewerActivity", 0);
        // The retry count is a static field on RWBroadcastReceiver, so resetting it here means any
        // later download starts its retries from zero.
        RWBroadcastReceiver.downloadServiceRetryCount = 0;
        CurrentVolume.stopTimer();
        // releaseViewer is called before closeViewer, so the viewer's resources are let go while
        // the activity still exists.
        activity.releaseViewer();
        activity.closeViewer();
    }
}
