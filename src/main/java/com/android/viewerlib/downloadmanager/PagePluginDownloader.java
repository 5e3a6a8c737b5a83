/*
 * Finds the volume entries whose count equals the requested page number and starts one background
 * download task for each match. The static context and the page number are set in the constructor,
 * which then calls startDownload at once. startDownload reads the current volume id and item list
 * each time it needs them.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.Logger;

public class PagePluginDownloader {

    private static String logTag = "com.ralvotor.app.viewer.PerPluginDownloader";

    /**
     * Static, so every new instance replaces the context that later tasks from any instance
     * receive.
     */
    private static Context appContext;

    private int pageNum = 0;


    /**
     * Starting work from the constructor means creating the object is what triggers the download;
     * a missing volume id or item list is only logged, never thrown to the caller.
     */
    public PagePluginDownloader(Context context, int pagenum) {

        appContext = context;
        pageNum=pagenum;
             try {
            startDownload();
        } catch (CodedException e) {
            Logger.logDebug(logTag + " RWException :: e.message " + e.getMessage());
        }
    }

    public void startDownload() throws CodedException {

        Logger.logDebug(logTag + " download_process_start :: starts ");
        if (CurrentVolume.getVolumeId() == null)
            throw new CodedException(404, "Volume id or Plugin List can not be blank");

        if (CurrentVolume.getItems() == null)
            throw new CodedException(404, "Volume id or Plugin List can not be blank");

        // Every matching item gets its own task, not just the first. With items (a,3), (b,5),
        // (c,3) and pageNum 3, tasks start for a and c; with no match nothing runs.
        for (int i = 0; i < CurrentVolume.getItems().size(); i++) {

            if (CurrentVolume.getItems().get(i).getCount() == pageNum) {

                    Logger.logDebug(logTag + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " + pageNum);

                    PageDownloadTask perPageTask = new PageDownloadTask(appContext, CurrentVolume.getVolumeId(), CurrentVolume.getItems().get(i).getName(),pageNum);

                    // On API 11 and later, plain execute() runs tasks one at a time, so the thread
                    // pool lets several page tasks download in parallel.
                    if (Build.VERSION.SDK_INT >= 11) {
                        perPageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        perPageTask.execute();
                    }
            }
        }

    }

}
