package com.android.viewerlib.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.serviceManager.DownloadService;

import java.util.ArrayList;

/**
 * Entry point to the viewer's database and to the background download service that works through
 * the download queue kept in it.
 */
public class Database {

	public static DatabaseHelper instance;
	/** Thumbnail shown by the last-read widget when an issue has none. */
	public static Bitmap defaultThumb;
	public static ArrayList<String> stringList;
	public static int retryLimit;
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
		instance = DatabaseHelper.getInstance(context);
		defaultThumb = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
	}

	public static void open() {
		instance = DatabaseHelper.getInstance(context);
	}

	/**
	 * The helper keeps one connection open for the whole process, and the download service goes on
	 * using it after the screens are done, so nothing is closed here.
	 */
	public static void close() {
	}

	public static void setStringList(ArrayList<String> list) {
		stringList = list;
	}

	public static void resetRetries() {
		RWBroadcastReceiver.downloadServiceRetryCount = 0;
	}

	public static void applyRetryLimit() {
		retryLimit = AppConfig.getInstance().retryLimit;
	}

	/** Starts the download service, which takes the next unprocessed volume of the queue. */
	public static void startDownloads() {
		context.startService(new Intent(context, DownloadService.class));
	}

	/** Stops the running download and the service. */
	public static void stopDownloads() {
		ContentDownloader.killProcess();
		context.stopService(new Intent(context, DownloadService.class));
	}

	public static void restartJobs() {
		stopDownloads();
		startDownloads();
	}

	public static void cancelJobs() {
		stopDownloads();
	}

	/** A page can be queued for generation only while a volume is being downloaded. */
	public static boolean enqueue(Context ctx, int pageNum) {
		return CurrentVolume.getVolumeId() != null;
	}
}
