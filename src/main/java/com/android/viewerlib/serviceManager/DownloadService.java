/*
 * Keeps a background download running for one volume at a time. onCreate creates a Handler and
 * registers a PagesAvailableReceiver for download-status broadcasts. Each start command records
 * the service instance and posts a DownloadContentRunnable to that Handler. startDownloadProcess
 * first tears down any earlier volume's work, then fills CurrentVolume, announces the start and
 * runs ContentDownloader. onDestroy does the same teardown and unregisters the receiver.
 */
package com.android.viewerlib.serviceManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.downloadmanager.BestFitGenerator;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.pages.PdfPageRenderer;

public class DownloadService extends Service {

    /**
     * Set to 1 on every start command and returned from onStartCommand as the start mode.
     */
    private int serviceState;

    Handler handler;

    /**
     * Assigned only in onStartCommand; startDownloadProcess passes it to CurrentVolume and sends
     * its broadcast through it, so it stays null until a start command has arrived.
     */
    DownloadService instance;

    private final BroadcastReceiver volumeReceiver = new PagesAvailableReceiver(this);

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService onBind");
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService onCreate");
        // The Handler binds to the looper of the thread running onCreate, so downloadTask runs on
        // that thread rather than on a new one.
        this.handler = new Handler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.VIEWER_DOWNLOAD_STATUS);
        registerReceiver(this.volumeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService onDestroy ");
        // Running teardown before unregistering means download-status broadcasts can still reach
        // volumeReceiver while the workers are being killed.
        clearCurrentVolume();
        unregisterReceiver(volumeReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService onStartCommand");
        this.instance = this;
        this.serviceState = 1;
        // Posting lets onStartCommand return before the download work starts; the runnable runs
        // later on the handler's looper.
        this.handler.post(this.downloadTask);
        // 1 == START_STICKY
        return serviceState;
    }

    Runnable downloadTask = new DownloadContentRunnable(this);

    final void startDownloadProcess(String vol_id, String vol_bundle_name,
            String vol_book, String vol_name, String cover_url) {
        Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService"
                + " start_download_process vol_id " + vol_id);
        DebugLog.log("DownloadService :: start_download_process");
        // Kills any running downloader and best-fit generator, resets the page to 0 and closes the
        // renderer, so the new volume does not mix with the previous one's state.
        this.clearCurrentVolume();

        CurrentVolume.setVolume(this.instance, vol_id, vol_book, vol_name,
                cover_url);
        CurrentVolume.setVolumeName(vol_bundle_name);

        Intent intent = new Intent(BroadcastActions.VIEWER_DOWNLOAD_STARTED);
        this.instance.sendBroadcast(intent);

        ContentDownloader cd = new ContentDownloader(this);
        // A CodedException is only logged, so the method returns normally and no failure broadcast
        // is sent from here.
        try {
            cd.downloadPdfList();
        } catch (CodedException e) {
            Logger.logDebug("com.android.viewerlib.serviceManager.DownloadService RWException"
                    + " :: e.message " + e.getMessage());
        }
    }

    public void clearCurrentVolume() {
        Logger.logDebugTag("com.android.viewerlib.serviceManager.DownloadService", "clear_current_volume  ");
        ContentDownloader.killProcess();
        BestFitGenerator.getInstance().killProcess();
        CurrentVolume.setCurrentPage(0);
        PdfPageRenderer.closeDocument();
    }
}
