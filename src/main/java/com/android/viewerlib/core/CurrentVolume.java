/*
 * Keeps the state of the one volume open in the viewer as process-wide static fields, and tracks
 * how many of its pages have been downloaded. setVolume clears the previous volume through reset,
 * creates fresh page and download maps, and posts VolumeUpdateTask on the shared handler to check
 * a minute later whether downloading has stalled. updateDownloadProgress records each delivered
 * page, syncs the count with the download database row and the last-read record, reports a
 * percentage to DownloadNotifier and broadcasts completion once every page is in. setVolume and
 * setPageCount must run before pages are added or progress is reported.
 */
package com.android.viewerlib.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadNotifier;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentVolume {
    public static int getCurrentPage() {
        return CurrentVolume.currentPage;
    }

    /**
     * Page the viewer is showing; reset does not clear it, so it carries over until setCurrentPage
     * runs again.
     */
    private static int currentPage = 0;
    public static boolean loaded = false;
    /** Set once the slow-network timer has been started for the current volume. */
    public static boolean slowNetworkChecked = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * updateTask runs on that thread.
     */
    static Handler handler = new Handler();
    /**
     * Downloaded-page count seen at the previous stall check; an unchanged count counts as a
     * stall, and stopTimer zeroes it.
     */
    static int timerPageNum = 0;
    /**
     * Used as a set of received page numbers, with key and value equal, so its size is the
     * distinct-page count; null between reset and setVolume.
     */
    public static HashMap<Integer,Integer> downloadedPages ;

    public static boolean downloading = false;
    static Context appContext;
    /**
     * One shared Runnable instance, so handler.removeCallbacks can find and cancel the pending
     * check by identity.
     */
    static Runnable updateTask = new VolumeUpdateTask();

    public static void setCurrentPage(int currentPage) {
        CurrentVolume.currentPage = currentPage;
    }

    /**
     * Uses >= so the download counts as complete once distinct pages reach the page count, e.g. 12
     * of 12; it then cancels the stall check and clears the retry count before broadcasting.
     */
    private static void notifyIfComplete(Context appContext) {
        if (downloadedPages.size() >= getPageCount()) {
            stopTimer();
            // Reset the retry count
            RWBroadcastReceiver.downloadServiceRetryCount = 0;
            Intent i = new Intent(BroadcastActions.VIEWER_DOWNLOAD_COMPLETE);
            i.putExtra("volume_id", getVolumeId());
            appContext.sendBroadcast(i);
        }
    }

    /**
     * Does nothing while the page count is 0, which also keeps the percentage division below from
     * dividing by zero.
     */
    public static void updateDownloadProgress(Context appContext, int currentpagenumber) {
        if (getPageCount() > 0) {
            // A page reported twice is stored once, so repeats never inflate the count.
            if (!downloadedPages.containsKey(currentpagenumber)) {
                downloadedPages.put(currentpagenumber, currentpagenumber);
            }

            int pages_best_fit_generated = downloadedPages.size();
            Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise pages_best_fit_generated " + pages_best_fit_generated);

            DBDownloadService dbs = new DBDownloadService();
            // Reads this volume's download record; both stored counts are copied out before the
            // cursor is closed.
            Cursor c = dbs.getByVid(CurrentVolume.getVolumeId());
            if(c != null){
                if (c.getCount() > 0) {
                    int downloadPages = c.getInt(c.getColumnIndex("downloadPages"));
                    int totalPages = c.getInt(c.getColumnIndex("totalPages"));


                    if (c != null) {
                        c.close();
                    }

                    Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages " + downloadPages);
                    Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages " + downloadPages + " pages_best_fit_generated " + pages_best_fit_generated);
                    // The stored count only moves up to the received count, e.g. 5 stored and 7
                    // received writes 7; otherwise a stored 14 for a 12-page volume is clamped to
                    // 12.
                    if (downloadPages < pages_best_fit_generated) {
                        Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise updating download pages to " + pages_best_fit_generated);
                        dbs.updateDownloadPages(CurrentVolume.getVolumeId(), pages_best_fit_generated);
                    } else if (totalPages > 0 && downloadPages > getPageCount()) {
                        Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise hardcoding updating download pages to page count > " + getPageCount());
                        dbs.updateDownloadPages(CurrentVolume.getVolumeId(), getPageCount());
                    }
                    // Sync the downloaded page count to LastReadDocument
                    new LastReadDocument().updateDownloadPages(CurrentVolume.getVolumeId(), pages_best_fit_generated);

                    // Compares with the count read before any update: if it already matched, only
                    // a full download is reported, as 100%; otherwise the received share is sent.
                    if (totalPages > 0 && downloadPages == pages_best_fit_generated) {
                        Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages ==  pages_best_fit_generated " + pages_best_fit_generated);
                        if (getPageCount() == downloadPages) {
                            DownloadNotifier.getInstance().onDownloadProgress(appContext, 100, downloadPages);
                        }
                    } else {
                        // Integer division truncates, e.g. 5 received of 12 pages gives 500 / 12 =
                        // 41.
                        int progress_value = (pages_best_fit_generated * 100) / getPageCount();
                        Logger.logDebug("com.android.viewerlib.core.CurrentVolume setDownloadPageWise progress_value " + progress_value);
                        DownloadNotifier.getInstance().onDownloadProgress(appContext, progress_value, pages_best_fit_generated);
                    }
                } else {
                    // An empty result is closed without touching the database, notifier or
                    // last-read record; completion is still checked afterwards.
                    c.close();
                }
            }

            // Notify view, for completed downloads.
            notifyIfComplete(appContext);
        }
        }

    /**
     * reset runs first so the old volume and any pending stall check are gone before the new
     * fields are set and a single new check is posted.
     */
    public static void setVolume(Context _appContext, String mvolumeId, String subtitle, String mediaType, String coverPath){
        Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "  SetVolumeId mvolumeId " + mvolumeId);
        CurrentVolume.reset();
        pageMap = new HashMap<Integer, Page>();
        CurrentVolume.volumeId = mvolumeId;
        // reset leaves this flag alone, so a new volume clears it here.
        slowNetworkChecked = false;

        downloadedPages = new HashMap<Integer,Integer>();
        CurrentVolume.subtitle = subtitle;
        CurrentVolume.mediaType = mediaType;
        CurrentVolume.coverPath = coverPath;
        CurrentVolume.appContext = _appContext;
        DownloadNotifier.getInstance().onDownloadProgress(appContext, 0, 0);
        // Start the download stall check timer
        handler.postDelayed(updateTask, 60000);

    }

    public static void setVolumeName(String string) {
        CurrentVolume.volumeName = string;

    }

    public static void setItems(ArrayList<Item> arrayList) {
        CurrentVolume.items = arrayList;

    }

    public static boolean addPage(int _pageNumber, String _text) throws CodedException{
        if (java.lang.Integer.valueOf(CurrentVolume.pageCount) == null){
            throw new CodedException(403, "Page count is null");
        }

        // Accepts 0 through pageCount inclusive: with 10 pages, 0 and 10 pass and 11 throws code
        // 401.
        if ((_pageNumber < 0) || (_pageNumber > CurrentVolume.pageCount)){
            throw new CodedException(401, "Page number is less than zero or greater than page count");
        }

        Page page = new Page();
        page.setPageNumber(_pageNumber);
        page.setText(_text);
        CurrentVolume.pageMap.put(_pageNumber, page);

        return true;
    }

    public static String getVolumeId() {
        return CurrentVolume.volumeId;
    }

    public static void setPageCount(int pCount) {
        Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "  setPageCount mpageCount " + pCount);
        CurrentVolume.pageCount = pCount;
    }

    public static void setVolumeTitle(String vTitle) {
        CurrentVolume.volumeTitle = vTitle;
    }

    public static void setExtras(ArrayList<JsonBundle> extras){
        CurrentVolume.extras = extras;
    }

    /**
     * Throws 401 when no page is stored under the number, and 402 when the stored Page's own
     * number no longer matches its key.
     */
    public static Page getPage(int number) throws CodedException{
        if (CurrentVolume.pageMap.get(number) == null){
            throw new CodedException(401, "Page number is not valid");
        } else if (CurrentVolume.pageMap.get(Integer.valueOf(number)).getPageNumber() != number){
            throw new CodedException(402, "Page not exists");
        } else {
            return CurrentVolume.pageMap.get(number);
        }
    }

    public static String getVolumeName() {
        return CurrentVolume.volumeName;
    }

    public static String getSubtitle(){
        return CurrentVolume.subtitle;
    }

    public static String getCoverPath(){
        return CurrentVolume.coverPath;
    }

    public static int getPageCount() {
        return CurrentVolume.pageCount;
    }

    public static String getVolumeTitle() {
        return CurrentVolume.volumeTitle;
    }

    public static ArrayList<Item> getItems() {
        return CurrentVolume.items;
    }

    public static ArrayList<JsonBundle> getExtras(){
        return CurrentVolume.extras;
    }

    /**
     * Also zeroes timerPageNum, so a later timer compares against a fresh count.
     */
    public static void stopTimer() {
        timerPageNum = 0;
        handler.removeCallbacks(updateTask);
    }


    @SuppressLint("UseSparseArrays") private static HashMap<Integer, Page> pageMap;

    /**
     * 0 after reset; until setPageCount runs, progress reporting does nothing and addPage accepts
     * only page 0.
     */
    private static int pageCount;

    private static String volumeId;
    private static String volumeTitle;
    private static ArrayList<JsonBundle> extras;
    private static String volumeName;
    private static String mediaType;
    private static String subtitle;
    private static String coverPath;
    private static ArrayList<Item> items;

    /**
     * subtitle and coverPath return to empty strings rather than null; the final stopTimer cancels
     * any pending stall check.
     */
    private static void reset() {
        Logger.logDebugTag("com.android.viewerlib.core.CurrentVolume", "  initialize mvolumeId setting to null");
        volumeId = null;
        volumeName = null;
        pageCount=0;
        pageMap = null;
        items = null;
        downloadedPages = null;
        subtitle = "";
        mediaType = null;
        coverPath = "";
        downloading=false;
        stopTimer();
    }

}
