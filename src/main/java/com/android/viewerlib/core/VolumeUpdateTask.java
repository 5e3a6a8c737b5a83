/*
 * Checks once a minute, on CurrentVolume's handler, whether the volume download has stalled. When
 * the received pages reach the page count it clears the stall state and retry count and stops;
 * when the count is unchanged since the previous run it broadcasts VIEWER_DOWNLOADSERVICE_HAULTED
 * with the percentage done and stops; otherwise it records the count and reposts itself. For 12
 * pages, a run seeing 4 after a previous 0 reposts, and a next run still seeing 4 broadcasts 33.
 */
package com.android.viewerlib.core;

import android.content.Intent;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.Logger;

final class VolumeUpdateTask implements Runnable {
    @Override
    public void run() {
        int pages_best_fit_generated = CurrentVolume.downloadedPages.size();
        Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "mUpdateTimeTask pages_best_fit_generated " + pages_best_fit_generated);
        // With a page count of 0 this branch is taken, so the division below never sees zero.
        if (pages_best_fit_generated >= CurrentVolume.getPageCount()) {

            CurrentVolume.timerPageNum = 0;
            // Reset the retry count
            RWBroadcastReceiver.downloadServiceRetryCount = 0;
            CurrentVolume.handler.removeCallbacks(CurrentVolume.updateTask);
        } else {
            Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "mUpdateTimeTask timer_page_num " + CurrentVolume.timerPageNum );
            // A first run that finds no pages also matches the initial 0 and is reported as a
            // stall.
            if (pages_best_fit_generated == CurrentVolume.timerPageNum) {
                Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "mUpdateTimeTask sending  broadcast >> VIEWER_DOWNLOADSERVICE_HAULTED and removing timer");
                int progress_value = (pages_best_fit_generated * 100) / CurrentVolume.getPageCount();
                Intent i = new Intent(BroadcastActions.VIEWER_DOWNLOADSERVICE_HAULTED);
                i.putExtra("progress_value", progress_value);
                CurrentVolume.appContext.sendBroadcast(i);
                CurrentVolume.handler.removeCallbacks(CurrentVolume.updateTask);
            } else {
                Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "mUpdateTimeTask timer started again");
                CurrentVolume.timerPageNum = pages_best_fit_generated;
                CurrentVolume.handler.postDelayed(CurrentVolume.updateTask, 60000);
            }
        }
    }
}
