package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.pages.PdfPageRenderer;
import com.android.viewerlib.utility.Logger;

import java.util.List;

/**
 * The best-fit generator's worker: takes page numbers off the shared queue until it is empty,
 * renders each downloaded one-page PDF at screen size, stores the image encrypted
 * (BestFitDownloader.savePageToCache) and broadcasts the page as done. Pages whose image already
 * exists are only reported.
 */
public class PageListController extends AsyncTask<List<Integer>, Void, Void> {

	private static String TAG = "com.android.viewerlib.downloadmanager.PageListController";

	private Context context;
	private volatile boolean aborted = false;

	public PageListController(Context context) {
		this.context = context;
	}

	/**
	 * Stops after the page being rendered; the rest of the queue stays for a later run.
	 */
	public void abort() {
		aborted = true;
	}

	@Override
	protected Void doInBackground(List<Integer>... queues) {
		List<Integer> queue = queues[0];
		if (queue == null)
			return null;
		while (!isCancelled() && !aborted) {
			int pageNum;
			synchronized (queue) {
				if (queue.isEmpty())
					break;
				pageNum = queue.remove(0);
			}
			if (BestFitDownloader.isPageAvailable(context, pageNum)) {
				sendProgress(pageNum);
				continue;
			}
			if (generatePage(pageNum))
				sendProgress(pageNum);
			else {
				Logger.logDebug(TAG + " doInBackground :: page " + pageNum + " not generated");
				Intent intent = new Intent(BroadcastActions.PAGE_ERROR);
				intent.putExtra("pagenum", pageNum);
				intent.putExtra("ERROR_TYPE", "generation");
				context.sendBroadcast(intent);
			}
		}
		return null;
	}

	/**
	 * Renders the page in portrait screen size and saves it; false when either step fails.
	 */
	private boolean generatePage(int pageNum) {
		DisplayMetrics metrics = Helper.getDisplayMetrics(context);
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		int height = Math.max(metrics.widthPixels, metrics.heightPixels);
		Bitmap page = null;
		boolean saved = false;
		try {
			page = PdfPageRenderer.renderPage(context, pageNum, new Rect(0, 0, width, height), new Point(width, height));
			if (page != null)
				saved = BestFitDownloader.savePageToCache(context, page, pageNum);
		} catch (OutOfMemoryError e) {
			Logger.logDebug(TAG + " generatePage :: OutOfMemoryError " + e.getMessage());
		} finally {
			// Every page is its own PDF file, and the renderer keeps the last one open.
			PdfPageRenderer.closeDocument();
			if (page != null)
				page.recycle();
		}
		return saved;
	}

	private void sendProgress(int pageNum) {
		Intent intent = new Intent(BroadcastActions.VIEWER_DOWNLOAD_PROGRESS);
		intent.putExtra("pagenum", pageNum);
		context.sendBroadcast(intent);
	}

	/**
	 * Pages queued while this run was finishing were not picked up, so the generator is asked to
	 * run again once this task counts as finished.
	 */
	@Override
	protected void onPostExecute(Void result) {
		if (aborted)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BestFitGenerator.getInstance().retryProcessQueue();
			}
		});
	}
}
