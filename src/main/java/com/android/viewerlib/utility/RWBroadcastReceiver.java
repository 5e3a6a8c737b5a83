/*
 * Dispatches the library's broadcasts by action string. Stop and cancel actions kill the content
 * downloader, and page-plugin and progress actions start a page download or update progress. A
 * halted download service is restarted up to twice before a stopped notification is shown. The
 * notification's skip action opens MyDialogActivity, and two more actions open a message dialog or
 * the ePub viewer. Each action is tested in its own if, and any Exception from a handler is caught
 * and printed.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.viewerlib.activity.Dialog_MsgBoxActivity;
import com.android.viewerlib.activity.MyDialogActivity;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.downloadmanager.PagePluginDownloader;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.serviceManager.DownloadNotifier;

public class RWBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so the count persists across onReceive calls for as long as the process lives; only
     * the halted branch reads or changes it.
     */
    public static int downloadServiceRetryCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive intent >>>>>>>>>>>>>> " + intent.getAction());
        try {
            // The equals calls below need a non-null action.
            if (intent.getAction() == null) {
                Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive return ");
                return;
            }
            if (intent.getAction().equals(BroadcastActions.VIEWER_CANCEL_CONTENT_SCRIPT)
                    || intent.getAction().equals(BroadcastActions.VIEWER_DOWNLOAD_STOPPED)) {
                Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT " + "intent " + intent.getAction());
                ContentDownloader.killProcess();
            }
            if (intent.getAction().equals(BroadcastActions.VIEWER_DOWNLOAD_PAGE_PLUGIN)) {

                // The page number defaults to 0 when the extra is missing.
                int pagenum = intent.getIntExtra("pagenum", 0);

                new PagePluginDownloader(context, pagenum);

            }
            if (intent.getAction().equals(BroadcastActions.VIEWER_DOWNLOAD_PROGRESS)) {
                // The progress value arrives in the pagenum extra, defaults to 0, and goes to
                // CurrentVolume.updateDownloadProgress.
                int progress_value = intent.getIntExtra("pagenum", 0);
                Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive intent " + intent.getAction()
                        + " pagenum " + progress_value);
                CurrentVolume.updateDownloadProgress(context, progress_value);
            }
            // Download Service Haulted
            if (intent.getAction().equals(BroadcastActions.VIEWER_DOWNLOADSERVICE_HAULTED)) {

                Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED intent " + intent.getAction()
                        + " downloadserviceRetryCount " + downloadServiceRetryCount);

                // Example: the first halt (count 0) and the second (count 1) restart jobs and
                // raise the count. The third (count 2) shows the stopped notification, resets the
                // count to 0 and cancels jobs, so the cycle can repeat.
                if (downloadServiceRetryCount < 2) {
                    Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED "
                            + " downloadserviceRetryCount " + downloadServiceRetryCount + " Restarting Download service");

                    Database.restartJobs();

                    downloadServiceRetryCount++;
                } else {
                    Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED "
                            + " downloadserviceRetryCount " + downloadServiceRetryCount + " Notification haulted");
                    // A missing progress_value defaults to 1. The stopped notification appears
                    // only if DownloadNotifier built one earlier in this process.
                    int progress_value = intent.getIntExtra("progress_value", 1);

                    DownloadNotifier.getInstance().showStoppedNotification(CurrentVolume.getVolumeId(), progress_value);
                    downloadServiceRetryCount = 0;
                    Database.cancelJobs();

                }
            }

            // Skip action from the download notification
            if (intent.getAction().equals(BroadcastActions.VIEWER_ACTION_SKIP)) {
                Logger.logDebug(RWBroadcastReceiver.class.getCanonicalName() + " onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent " + intent.getAction());
                // vol_id is the int put on the skip action; it defaults to 1 and is turned back
                // into a string.
                String vId = "" + intent.getIntExtra("vol_id", 1);

                // The comparison is textual, so it matches only when the current id is the plain
                // decimal form, e.g. "7" but not "007"; a mismatch shows the toast instead.
                if (vId.equals(CurrentVolume.getVolumeId())) {
                    Logger.logDebugTag(RWBroadcastReceiver.class.getCanonicalName(), "onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent markProcessed and stopping job");
                    Intent intentDialog = new Intent(context, MyDialogActivity.class);
                    intentDialog.putExtra("vol_id", vId);
                    // NEW_TASK is needed because the activity is started from a receiver Context
                    // rather than an Activity.
                    intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentDialog);
                } else {
                    Helper.showToast(context.getApplicationContext(), "Already Skipped");
                }
            }

            // Show the message dialog for the given volume
            if (intent.getAction().equals(BroadcastActions.VIEWER_SHOW_MSG_DIALOG)) {
                Bundle bundle = intent.getExtras();
                // An intent with no extras makes getExtras return null, so this line throws and
                // the outer catch swallows it.
                String vid = bundle.getString("volume_id");

                Intent intentDialog = new Intent(context, Dialog_MsgBoxActivity.class);
                intentDialog.putExtra("volume_id", vid);
                intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentDialog);

            }

            // The last-read widget's tap on a book opens it in the ePub reader.
            if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_EPUB)) {
                // The document arrives as a serialized LastReadDocument, and only its volume id is
                // passed on to the viewer. A missing extra gives null, and the next line then
                // throws into the catch below.
                LastReadDocument document = (LastReadDocument) intent.getSerializableExtra("document");
                Intent intentEpub = new Intent(context, EpubViewerActivity.class);
                intentEpub.putExtra("volume_id", document.getVolumeId());
                intentEpub.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentEpub);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
