package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Fetches the volume's PDF list (the per-page keys and the reading mode), from the encrypted copy
 * under folder/fileName when one exists, else from the URL, and hands it to PdfDownloader.
 */
public class PdfListDownloadTask extends AsyncTask<Void, Void, String> {

	private static String logTag = "com.android.viewerlib.downloadmanager.PdfListDownloadTask";

	private Context context;
	private String url;
	private String folder;
	private String fileName;

	public PdfListDownloadTask(Context context, String url, String folder, String fileName) {
		this.context = context;
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
	}

	/**
	 * Returns the mode of the list, or null when it could not be loaded or parsed.
	 */
	@Override
	protected String doInBackground(Void... params) {
		PdfLoader loader = new PdfLoader(context, url, folder, fileName, folder + "/" + fileName);
		return loader.getMode();
	}

	@Override
	protected void onPostExecute(String mode) {
		ArrayList<ValueHolder> pdfList = PdfLoader.getPdfList();
		if (mode == null || pdfList == null) {
			Logger.logDebug(logTag + " onPostExecute :: pdf list not available");
			return;
		}
		PdfDownloader.applyPdfList(pdfList, mode);
	}
}
