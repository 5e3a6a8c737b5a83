/*
 * Shows the web view and hides the progress view, the reverse of ShowProgressRunnable. It is a
 * Runnable so it can be posted to the UI thread.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

class ShowWebRunnable implements Runnable {
	final EpubViewerActivity activity;

	ShowWebRunnable(EpubViewerActivity epubViewerActivity)
	{
		this.activity=epubViewerActivity;

	}

	@Override
	public void run() 
	{
		activity.webView.setVisibility(View.VISIBLE);
		activity.progressView.setVisibility(View.GONE);
	}
}
