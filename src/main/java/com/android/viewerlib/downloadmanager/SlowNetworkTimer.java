/*
 * Runs on PdfDownloader.handler and polls PdfDownloader's static page counters every 7 seconds. If
 * the page being downloaded has not moved since the last pass, it broadcasts a slow network once
 * and stops. If the page is 10000, it stops silently; otherwise it stores the page and reschedules
 * itself.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Intent;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.Logger;

/**
 * Reports a slow network when the page being downloaded has not changed
 * since the previous check; otherwise checks again after 7 seconds.
 */
final class SlowNetworkTimer implements Runnable {

    @Override
    public void run() {

        Logger.logDebugTag(PdfDownloader.logTag, "TimerSlowNetwork timer_page_num " + PdfDownloader.timerPageNum
                        + " currentDownloadingPage " + PdfDownloader.currentDownloadingPage);

        // Example: timerPageNum 0 and page 3 store 3 and reschedule; if the page is still 3 at the
        // next pass, the broadcast is sent, and if it has reached 4, 4 is stored. If both are 0 on
        // the first pass, the broadcast is sent at once.
        if ((PdfDownloader.timerPageNum == PdfDownloader.currentDownloadingPage) && (PdfDownloader.currentDownloadingPage != 10000)) {
            Logger.logDebugTag(PdfDownloader.logTag, "TimerSlowNetwork sending  broadcast >> VIEWER_NETWORK_SLOW and removing timer");
            Intent networkSlowIntent = new Intent(BroadcastActions.VIEWER_NETWORK_SLOW);
            PdfDownloader.context.sendBroadcast(networkSlowIntent);
            // Also resets timerPageNum to 0, so downloadSinglePage can schedule the timer again.
            PdfDownloader.removeSlowNetworkCallback();
        } else if (PdfDownloader.currentDownloadingPage == 10000) {
            PdfDownloader.removeSlowNetworkCallback();
        } else {
            PdfDownloader.timerPageNum = PdfDownloader.currentDownloadingPage;
            Logger.logDebugTag(PdfDownloader.logTag, "TimerSlowNetwork timer started again timer_page_num "
                            + PdfDownloader.timerPageNum);
            // Reposts the shared instance, so removeSlowNetworkCallback can cancel it.
            PdfDownloader.handler.postDelayed(PdfDownloader.slowNetworkTimer, 7000);
        }
    }
}
