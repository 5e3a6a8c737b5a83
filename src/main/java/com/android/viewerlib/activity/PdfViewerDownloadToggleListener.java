/*
 * One button both resumes and stops the volume download, and its own label serves as the state.
 * Without a network, nothing changes except that a message is shown. When the label reads "Resume
 * Download", the click flips it to "Stop Download", marks the download as running, clears the
 * error count and restarts the download with the activity's stored source, target and options.
 * Otherwise the click flips the label back, broadcasts stop requests for the download and its
 * timer task, resets the retries, stops the volume timer and cancels queued jobs.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.RWBroadcastReceiver;

class PdfViewerDownloadToggleListener implements View.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerDownloadToggleListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Helper.isNetworkAvailable(activity.appContext)) {
            activity.showMessage("Sorry, no internet connectivity.");
        } else if (activity.downloadButton.getText().equals("Resume Download")) {
            activity.downloadButton.setText("Stop Download");
            activity.isDownloading = true;
            activity.downloadErrorCount = 0;
            activity.startDownload(activity.volumeId, activity.downloadSource, activity.downloadTarget, activity.downloadOptions);
        } else {
            activity.downloadButton.setText("Resume Download");
            Intent intent1 = new Intent();
            intent1.setAction(BroadcastActions.ACTION_STOP_DOWNLOAD);
            activity.sendBroadcast(intent1);
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.ACTION_STOP_DOWNLOAD_TIMER_TASK);
            activity.appContext.sendBroadcast(intent);
            activity.showMessage("Downloading has been stopped.");
            RWBroadcastReceiver.downloadServiceRetryCount = 0;
            CurrentVolume.stopTimer();
            Database.cancelJobs();
        }
    }
}
