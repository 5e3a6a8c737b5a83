/*
 * Handles the "Yes" answer to continuing the download in the background. It marks the current
 * volume as not loaded, releases the viewer, turns on the download notification for the volume and
 * resets its progress. If every page is already loaded, it reports full progress and restarts the
 * queued jobs. It warns with a toast when there is no network, logs the choice and finishes the
 * activity; nothing here stops the download itself.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadNotifier;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.Logger;

class PdfViewerBackgroundDownloadYesListener implements DialogInterface.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerBackgroundDownloadYesListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: OK :: vol_id " + CurrentVolume.getVolumeId());
        Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: OK :: CurrentVolume._viewerActivityopened settting to false");
        // CurrentVolume.loaded is shared static state, and it is cleared before the viewer is
        // released so any code reading it sees the volume as no longer held here.
        CurrentVolume.loaded = false;
        Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: OK :: vol_id " + CurrentVolume.getVolumeId());
        activity.releaseViewer();
        new DBDownloadService().updateShowNotification(CurrentVolume.getVolumeId(), true);
        // Progress is first posted as 0 of 0 so the notification starts from a fresh state. The
        // call below replaces it when every page is already present.
        DownloadNotifier.getInstance().onDownloadProgress(activity.appContext, 0, 0);
        // Completion is judged by count alone. For example, with a 20-page volume and 20 entries
        // in loadedPages, progress is posted as 100 with page count 20 and the jobs restart; with
        // 19 entries this block is skipped.
        if (activity.loadedPages.size() == CurrentVolume.getPageCount()) {
            DownloadNotifier.getInstance().onDownloadProgress(activity.appContext, 100, CurrentVolume.getPageCount());
            Logger.logDebugTag("com.android.viewerlib.activity.PdfViewerActivity", "AskforBackgroundDownloading :: OK :: Re-Starting job and finisihing activity as all page downloaded already");
            Database.restartJobs();
        }
        // The missing network only produces a toast; the activity still finishes and the
        // background path continues.
        if (!Helper.isNetworkAvailable(activity.appContext)) {
            Toast.makeText(activity.appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
        }
        Helper.writeLog(activity.appContext, "download-backpressed-yes", "clicked", "PdfViewerActivity", 0);
        activity.finish();
    }
}
