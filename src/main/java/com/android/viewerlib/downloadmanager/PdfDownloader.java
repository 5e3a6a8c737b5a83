/*
 * Checks that the PDF-list URL, output directory and type are all set, then runs
 * PdfListDownloadTask. The list it produces is handed on through applyPdfList to
 * ContentDownloader.setPdfList. The two per-page methods record the page key in CurrentVolume and
 * load "<key>-combined.pdf" through PerPdfThumbLoader into the volume data directory. They then
 * broadcast an error or queue the page for BestFitGenerator. Static fields (context, the two page
 * counters, handler and the timer) are shared with SlowNetworkTimer, which compares
 * currentDownloadingPage with timerPageNum.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Downloads full PDF file from the cache server for the given volume
 */
public class PdfDownloader {

    /**
     * The activity's context.
     */
    static Context context;

    /**
     * tag for log messages
     */
    static String logTag = "com.ralvotor.app.viewer.PdfDownloader";
    /**
     * the URL of the PDF list to be downloaded.
     */
    private String volumeId;

    /**
     * Written through setCurrentDownloadingPage and read by SlowNetworkTimer; the value 10000
     * makes the timer stop without reporting.
     */
    static public int currentDownloadingPage = 0;
    /**
     * 0 means no slow-network check is scheduled; SlowNetworkTimer copies currentDownloadingPage
     * into it on each pass.
     */
    static int timerPageNum = 0;

    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class, so that
     * thread needs a Looper, and the timer runs on it.
     */
    static Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in removeSlowNetworkCallback matches what was
     * posted.
     */
    static Runnable slowNetworkTimer = new SlowNetworkTimer();
    private String outputDir;

    String volumeType;

    ArrayList<ValueHolder> pdfList = new ArrayList<ValueHolder>();

    public static void removeSlowNetworkCallback() {
        Logger.logDebugTag(logTag, "TimerSlowNetwork removeCallback");
        // Resetting to 0 lets a later downloadSinglePage start the timer again, provided
        // slowNetworkChecked is false.
        timerPageNum = 0;
        handler.removeCallbacks(slowNetworkTimer);
    }

    public static void applyPdfList(ArrayList<ValueHolder> pdfList, String mode) {
        ContentDownloader.setPdfList(pdfList, mode);
    }

    /**
     * Initializes the downloader
     */
    public PdfDownloader(Context con) {
        // Static, so each new downloader replaces the context used by every instance and by
        // SlowNetworkTimer's broadcast.
        context = con;
        Logger.logDebugTag(logTag, " PdfDownloader constructor");
    }

    /**
     * Starts the task that downloads the PDF list
     */
    public void startPdfDownload() throws CodedException {
        // Fails with code 404 before any task is created if a setter was skipped.
        if (this.outputDir == null || this.volumeType == null || this.volumeId == null)
            throw new CodedException(404, "Some values are null");

        PdfListDownloadTask _pdf_download = new PdfListDownloadTask(context, this.volumeId, this.outputDir, this.volumeType);
        _pdf_download.execute();
    }

    public void setCurrentDownloadingPage(int val) {
        currentDownloadingPage = val;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }


    public void downloadSinglePage(final String volumeid, int page_num, String pdf_key) {
        Logger.logDebugTag(logTag, "downloadSinglePage  starts timer_page_num = " + timerPageNum + " viewer opened = "
                + CurrentVolume.loaded + " isSlowNetworkChecked = " + CurrentVolume.slowNetworkChecked);

        // The check starts only when no timer is scheduled, the viewer is loaded and no check has
        // run yet; setting slowNetworkChecked makes later calls skip it while the flag stays true.
        if (timerPageNum == 0 && CurrentVolume.loaded && !CurrentVolume.slowNetworkChecked) {
            Logger.logDebugTag(logTag, "downloadSinglePage :: call to TimerSlowNetwork ");
            CurrentVolume.slowNetworkChecked = true;
            handler.post(slowNetworkTimer);
        }

        try {
            Logger.logDebug(logTag + " downloadSinglePage setting pdf page wise >>>>>>" + "page_num>>>>>"
                    + "pdfList.get(i).getKey()" + page_num + "!!!!" + pdf_key);
            // A CodedException from addPage is only logged; the download still goes ahead.
            CurrentVolume.addPage(page_num, pdf_key);

        } catch (CodedException e) {
            Logger.logDebug(logTag + " downloadSinglePage RWException :: e.message " + e.getMessage());
        }

        Logger.logDebugTag(logTag, "downloadSinglePage >>>>>>>>>>>>>>>>>>>>>>>>>" + page_num);

        // Example: volume "v1" and key "k" give ".../v1/k-combined.pdf".
        final String pdfURL = "https://cache.pagestore.example/" + volumeid + "/" + pdf_key + "-combined.pdf";

        // The page's hash name, its directory "v1/data" and the full path "v1/data/<hash>" are
        // given to the loader.
        final String pageFilePath = DownloadPaths.getPageHashForDir(volumeid, page_num);
        final String pageDirectoryPath = DownloadPaths.getVolumeDataDir(volumeid);
        final String fullPagePath = DownloadPaths.getPageDirFilePath(volumeid, page_num);

        final Intent intent = new Intent();
        Logger.logDebug(logTag + " downloadSinglePage doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. "
                + page_num);
        PerPdfThumbLoader _perPdf_ThumbLoader = new PerPdfThumbLoader(context, pdfURL, pageDirectoryPath,
                pageFilePath, fullPagePath);

        Logger.logDebugTag(logTag, " downloadSinglePage _perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                + page_num);

        // On failure, receivers get the page number under "pagenum" and "network" under
        // "ERROR_TYPE"; on success, the page is added with enqueue.
        if (!_perPdf_ThumbLoader.getLoaded()) {
            Logger.logDebug(logTag + " downloadSinglePage RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "
                    + page_num);

            DebugLog.log("ERROR PdfDownloader :: downloadSinglePage : page_no " + page_num + " Pdf VIEWER_PDF_DOWNLOADED_ERROR");
            intent.setAction(BroadcastActions.VIEWER_PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", page_num);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);
        }
        else {
            Logger.logDebug(logTag + " bestfitgenerator checkqueue downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "
                    + page_num);
            DebugLog.log("PdfDownloader :: downloadSinglePage : page_no " + page_num + " Pdf downloaded");
            BestFitGenerator.enqueue(context, page_num);
        }
    }

    public int getCurrentDownloadingPage() {

        return currentDownloadingPage;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Same steps as downloadSinglePage, but it never starts the slow-network timer and it queues
     * the page with enqueueFront instead of enqueue.
     */
    public void downloadPageWithoutTimer(final String volumeid, int page_num, String pdf_key) {
        try {
            Logger.logDebug(logTag + "setting pdf page wise !!!!!!!!!!!" + "page_num!!!!!!!!!!!!!!!"
                    + "pdfList.get(i).getKey()" + page_num + "!!!!" + pdf_key);
            CurrentVolume.addPage(page_num, pdf_key);

        } catch (CodedException e) {
            Logger.logDebug(logTag + " RWException :: e.message " + e.getMessage());
        }

        Logger.logDebugTag(logTag, "downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + page_num);

        final String pdfURL = "https://cache.pagestore.example/" + volumeid + "/" + pdf_key + "-combined.pdf";


        final String pageFilePath = DownloadPaths.getPageHashForDir(volumeid, page_num);
        final String pageDirectoryPath = DownloadPaths.getVolumeDataDir(volumeid);
        final String fullPagePath = DownloadPaths.getPageDirFilePath(volumeid, page_num);

        final Intent intent = new Intent();
        Logger.logDebug(logTag + " doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 "
                + page_num);
        PerPdfThumbLoader _perPdf_ThumbLoader = new PerPdfThumbLoader(context, pdfURL, pageDirectoryPath,
                pageFilePath, fullPagePath);

        Logger.logDebugTag(logTag, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
                + page_num);

        if (!_perPdf_ThumbLoader.getLoaded()) {
            Logger.logDebug(logTag + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "
                    + page_num);
            intent.setAction(BroadcastActions.VIEWER_PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", page_num);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);
        }
        else {
            Logger.logDebug(logTag + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "
                    + page_num);
            BestFitGenerator.enqueueFront(context, page_num);
        }
    }

    public void setVolumeType(String volumeType) {
        this.volumeType = volumeType;
    }
}
