/*
 * Coordinates downloading one volume's content, keeping its shared state in static fields, so the
 * constructor must run before any static method that uses appContext. downloadPdfList builds the
 * PDF-list URL and passes it to PdfDownloader, whose list comes back through setPdfList
 * (PdfDownloader.applyPdfList calls it). startSdDownload stores the viewer and loads page
 * metadata, which setPageMetaList receives. Both list setters update CurrentVolume, send
 * broadcasts and call downloadVolumeAssets to start the thumbnail and plugin downloaders.
 * startThumbDownloads runs the per-page thumbnail task and, in HD mode, the PDF page task, and
 * killProcess cancels both and unregisters the kill receivers.
 */
package com.android.viewerlib.downloadmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Item;
import com.android.viewerlib.core.JsonBundle;
import com.android.viewerlib.core.LabelValue;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWBroadcastReceiver;

import java.util.ArrayList;

public class ContentDownloader
{

	/**
	 * Read from preferences in the constructor; loadPageMeta and downloadPdfList use a non-null
	 * sessionKey first, then token, to choose the URL form.
	 */
	private String sessionKey, token, collectionId;
	/**
	 * Static, so a later instance can unregister the pair registered by an earlier one.
	 */
	private static RWBroadcastReceiver killReceiver, killReceiverPdf;
	/**
	 * Kept in static fields so killProcess can cancel the tasks started by startThumbDownloads.
	 */
	private static PdfPageTask pdfTask;
	private static ThumbnailTask thumbTask;
	private static Context appContext;
	private PageMetaListTask pageMetaTask;
	/**
	 * Set by setPdfList; startThumbDownloads starts the PDF page task only when it is non-null and
	 * non-empty.
	 */
	private static ArrayList<ValueHolder> pdfList;
	/**
	 * Set by startSdDownload and read by setPageMetaList; if it is still null there, the
	 * NullPointerException is caught and logged and every later step in that method is skipped.
	 */
	private static ImageViewerActivity viewerActivity;
	public static ArrayList<JsonBundle> pageMetaList;
	/**
	 * Compared with the mode argument of startThumbDownloads and passed as the mode to
	 * downloadVolumeAssets.
	 */
	private static String hdMode = "HD";
	private static String sdMode = "SD";


	/**
	 * Registers both kill receivers on every construction; a second instance first unregisters the
	 * previous pair, so killProcess only has the latest pair to unregister.
	 */
	public ContentDownloader(Context context)
	{

		// Only killReceiver is checked, since both receivers are always assigned together below.
		if (appContext != null && killReceiver != null)
		{
			try
			{
				// Throws IllegalArgumentException if the receiver is no longer registered, for
				// example after killProcess; the second call is then skipped.
				appContext.unregisterReceiver(killReceiver);
				appContext.unregisterReceiver(killReceiverPdf);
			}
			catch (IllegalArgumentException e)
			{
				Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException " + e.getMessage());
			}
		}
		// Replaces the static context, so every static method from now on uses the newest caller's
		// context.
		appContext = context;
		sessionKey = Helper.getPrefToken(appContext);
		token = Helper.getPrefUserId(appContext);
		collectionId = Helper.getPrefDeviceId(appContext);
		killReceiver = new RWBroadcastReceiver();
		killReceiverPdf = new RWBroadcastReceiver();
		appContext.registerReceiver(killReceiver, new IntentFilter(BroadcastActions.VIEWER_KILL_PROCESS));
		appContext.registerReceiver(killReceiverPdf, new IntentFilter(BroadcastActions.VIEWER_KILL_PDF_PROCESS));
	}

	/**
	 * Starts the thumbnail downloader for total_pages pages, then the plugin downloader. The two
	 * try blocks are independent, so a failure in the thumbnail setup is logged and the plugin
	 * download still starts.
	 */
	public static void downloadVolumeAssets(int total_pages, String mode)
	{
		// downloading the thumbnail images of the volume
		try
		{
			ThumbDownloader download_thumb = new ThumbDownloader(appContext);
			download_thumb.setVolumeId("https://www.viewstand.example/read/pagemeta/getthumb/" + CurrentVolume.getVolumeId());
			download_thumb.setBaseUrl(DownloadPaths.getDataRootPath(CurrentVolume.getVolumeId()));
			download_thumb.setToken(DownloadPaths.getThumbSuffix());
			download_thumb.setPageNumber(total_pages);
			download_thumb.setExtra(mode);
			download_thumb.startDownload();
		}
		catch (CodedException e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
		}
		catch (Exception e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
		}
		// Built outside the try block; only the setters and startDownload are guarded, and only
		// against CodedException.
		PluginDownloader download_plugin = new PluginDownloader(appContext);
		try
		{
			download_plugin.setVolumeId("https://api.viewstand.example/v1/volume/pluginpages/volume_id/" + CurrentVolume.getVolumeId());
			download_plugin.setPluginKey(DownloadPaths.getVolumeId(CurrentVolume.getVolumeId()));
			download_plugin.setPluginUrl(DownloadPaths.getPluginSuffix());
			download_plugin.startDownload();
		}
		catch (CodedException e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
		}
	}

	public static void setPluginList(ArrayList<Item> pluginList)
	{
		Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader setPluginList  pluginList " + pluginList.size());
		CurrentVolume.setItems(pluginList);
	}


	/**
	 * Order matters: the page count and volume title (set to mode) are stored before the
	 * broadcasts, so receivers read the new values. Any exception is logged and skips every later
	 * step, including storing the list and starting asset downloads.
	 */
	public static void setPdfList(ArrayList<ValueHolder> pdfList, String mode)
	{
		try
		{
			CurrentVolume.setPageCount(pdfList.size());
			CurrentVolume.setVolumeTitle(mode);
			// Records the page total in the download database for the current volume.
			new DBDownloadService().updateTotalPages(CurrentVolume.getVolumeId(), pdfList.size());
			Intent intent = new Intent(BroadcastActions.VIEWER_MODE_AVAILABLE);
			intent.putExtra("mode", mode);
			appContext.sendBroadcast(intent);
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
			Intent pdfAvailableIntent = new Intent(BroadcastActions.VIEWER_PDFLIST_SIZE_AVAILABLE);
			appContext.sendBroadcast(pdfAvailableIntent);
			ContentDownloader.pdfList = pdfList;
			DebugLog.log("ContentDownloader :: setPdfList _pdfList size " + pdfList.size());
			// The thumbnail downloader is always told hdMode here, whatever mode was passed in.
			downloadVolumeAssets(ContentDownloader.pdfList.size(), hdMode);
		}
		catch (Exception e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
		}
	}

	public static void killProcess()
	{
		Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: starts");
		if (pdfTask != null)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perpdfdownloaderAsync cancelling");
			// cancel(false) does not interrupt a running task; it only marks it cancelled.
			pdfTask.cancel(false);
		}
		if (thumbTask != null)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perThumbdownloaderAsync cancelling");
			thumbTask.cancel(false);
		}
		try
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: unregisterReceiver _killReceiver & _killReceiver_pdf ");
			// The second call is skipped if the first throws; an unregistered receiver gives
			// IllegalArgumentException and a null appContext is caught by the general Exception
			// handler.
			appContext.unregisterReceiver(killReceiver);
			appContext.unregisterReceiver(killReceiverPdf);
		}
		catch (IllegalArgumentException e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException " + e.getMessage());
		}
		catch (Exception e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Exception " + e.getMessage());
		}
		Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: ends");
	}

	/**
	 * SD counterpart of setPdfList: it also sets the count and title and broadcasts the list size.
	 * It has no database update and no mode broadcast, sets the mode on the viewer, and starts
	 * asset downloads with sdMode.
	 */
	public static void setPageMetaList(ArrayList<JsonBundle> pageMetaList, String mode)
	{
		try
		{
			CurrentVolume.setPageCount(pageMetaList.size());
			CurrentVolume.setVolumeTitle(mode);
			viewerActivity.setMode(mode);
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloadersetPageMetaList :: RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
			Intent pdfAvailableIntent = new Intent(BroadcastActions.VIEWER_PDFLIST_SIZE_AVAILABLE);
			appContext.sendBroadcast(pdfAvailableIntent);
			ContentDownloader.pageMetaList = pageMetaList;
			downloadVolumeAssets(ContentDownloader.pageMetaList.size(), sdMode);
		}
		catch (Exception e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
		}
	}

	private void loadPageMeta()
	{
		// With a sessionKey the key is appended as a path segment. Without one but with a token,
		// the URL switches to the collection form carrying collectionId and the token as a query.
		// If both are null, the plain volume URL is used.
		String pageMetaUrl = "https://api.viewstand.example/v1/volume/pagemeta/volume_id/" + CurrentVolume.getVolumeId();
		if (sessionKey != null)
			pageMetaUrl += "/session_key/" + sessionKey;
		else if (token != null)
			pageMetaUrl = "https://api.viewstand.example/v1/collectionvolume/pagemeta/collection_id/" + collectionId + "/volume_id/"
			                + CurrentVolume.getVolumeId() + "?token=" + token;

		// The URL is masked before logging because it may contain the session key or token.
		Logger.logDebugTag("com.android.viewerlib.downloadmanager.ContentDownloader", "loadPageMeta :: call to PageMetaListAsync " + maskCredentials(pageMetaUrl));
		pageMetaTask = new PageMetaListTask(appContext, pageMetaUrl);
		pageMetaTask.execute();
	}

	// Hides the session key and token before a URL is logged
	private String maskCredentials(String url)
	{
		// Empty values are skipped because String.replace with an empty target inserts "***"
		// between every character.
		if (sessionKey != null && !sessionKey.isEmpty())
			url = url.replace(sessionKey, "***");
		if (token != null && !token.isEmpty())
			url = url.replace(token, "***");
		return url;
	}

	@SuppressLint("NewApi")
	public static void startThumbDownloads(ArrayList<LabelValue> pageList, String mode)
	{
		thumbTask = new ThumbnailTask(appContext, CurrentVolume.getVolumeId(), pageList);
		// On API 11 and later, executeOnExecutor runs the task on the thread pool instead of the
		// default serial executor, so the thumbnail and PDF tasks can run at the same time;
		// SuppressLint covers that newer call.
		if (Build.VERSION.SDK_INT >= 11)
			thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			thumbTask.execute();

		// mode must be non-null; only an exact "HD" match starts the PDF page task.
		if (mode.equals(hdMode))
		{
			if (pdfList != null && pdfList.size() > 0)
			{
				pdfTask = new PdfPageTask(appContext, CurrentVolume.getVolumeId(), pdfList);
				if (Build.VERSION.SDK_INT >= 11)
					pdfTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					pdfTask.execute();
			}
		}
	}

	public void downloadPdfList() throws CodedException
	{
		// Fails fast with code 404 before touching storage when the volume id or name is missing.
		if (CurrentVolume.getVolumeId() == null || CurrentVolume.getVolumeName() == null)
			throw new CodedException(404, "Volume id or type can not be blank");
		// Its return value is ignored; only getExistingStorageDir decides whether to go on, and a
		// null result shows a toast and returns without downloading.
		FileManager.getStorageDir(appContext);
		if (FileManager.getExistingStorageDir(appContext) == null)
		{
			Toast.makeText(appContext, "Directory not available.", Toast.LENGTH_LONG).show();
			return;
		}
		PdfDownloader pdfDownloader = new PdfDownloader(appContext);
		try
		{
			String pdfListSourceUrl = "https://www.viewstand.example/read/pagesapi/pdfs/" + CurrentVolume.getVolumeName() + "/" + CurrentVolume.getVolumeId();
			// Same credential choice as loadPageMeta, but here the session key is sent as a query
			// parameter.
			if (sessionKey != null)
			{
				pdfListSourceUrl += "/?session_key=" + sessionKey;
				Logger.logInfo("com.android.viewerlib.downloadmanager.ContentDownloader", "User Found : pdf list url :" + maskCredentials(pdfListSourceUrl));
			}
			else if (token != null)
				pdfListSourceUrl = "https://api.viewstand.example/v1/collectionvolume/pdfs/collection_id/" + collectionId + "/volume_id/" + CurrentVolume.getVolumeId()
				                   + "?token=" + token;
			DebugLog.log("ContentDownloader :: download_process_start source_url " + maskCredentials(pdfListSourceUrl));
			pdfDownloader.setVolumeId(pdfListSourceUrl);
			pdfDownloader.setOutputDir(DownloadPaths.getVolumeIdentifier(CurrentVolume.getVolumeId()));
			pdfDownloader.setVolumeType(DownloadPaths.getDataSuffix());
			// Throws CodedException if any of the three setters received null; that is logged here
			// rather than passed to the caller.
			pdfDownloader.startPdfDownload();
		}
		catch (CodedException e)
		{
			Logger.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
		}
	}

	public void startSdDownload(ImageViewerActivity imageViewer) throws CodedException
	{
		if (CurrentVolume.getVolumeId() == null || CurrentVolume.getVolumeName() == null)
			throw new CodedException(404, "Volume id or type can not be blank");
		// Must be stored before loadPageMeta, since setPageMetaList later calls setMode on it.
		viewerActivity = imageViewer;
		Logger.logDebugTag("com.android.viewerlib.downloadmanager.ContentDownloader", "download_process_start_SD :: call to download page meta list");
		loadPageMeta();
	}
}
