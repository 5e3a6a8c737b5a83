package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Downloads the one-page PDF of every page of the volume, in page order, and queues each for the
 * best-fit generator. The page the reader is on is fetched first, ahead of the queue. Cancelling
 * stops before the next page.
 */
public class PdfPageTask extends AsyncTask<Void, Void, Void> {

	private static String logTag = "com.android.viewerlib.downloadmanager.PdfPageTask";

	/**
	 * SlowNetworkTimer stops when the downloading page reaches this value.
	 */
	private static final int ALL_PAGES_DONE = 10000;

	private String volumeId;
	private ArrayList<ValueHolder> pdfList;
	private PdfDownloader pdfDownloader;

	public PdfPageTask(Context context, String volumeId, ArrayList<ValueHolder> pdfList) {
		this.volumeId = volumeId;
		this.pdfList = pdfList;
		// Built here, on the calling thread: PdfDownloader creates its Handler when the class loads.
		this.pdfDownloader = new PdfDownloader(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		int count = pdfList.size();
		boolean[] done = new boolean[count + 1];
		int page = 1;
		while (page <= count && !isCancelled()) {
			int wanted = CurrentVolume.getCurrentPage();
			if (wanted >= 1 && wanted <= count && !done[wanted]) {
				Logger.logDebug(logTag + " doInBackground :: reader page first " + wanted);
				pdfDownloader.setCurrentDownloadingPage(wanted);
				pdfDownloader.downloadPageWithoutTimer(volumeId, wanted, pdfList.get(wanted - 1).getValue());
				done[wanted] = true;
				continue;
			}
			if (!done[page]) {
				pdfDownloader.setCurrentDownloadingPage(page);
				pdfDownloader.downloadSinglePage(volumeId, page, pdfList.get(page - 1).getValue());
				done[page] = true;
			}
			page++;
		}
		if (!isCancelled())
			pdfDownloader.setCurrentDownloadingPage(ALL_PAGES_DONE);
		return null;
	}
}
