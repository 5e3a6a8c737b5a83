/*
 * Hides the web view and shows the progress view. It is a Runnable so it can be posted to the UI
 * thread, where view changes must run.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

class ShowProgressRunnable implements Runnable 
{
	final EpubViewerActivity activity;

	ShowProgressRunnable(EpubViewerActivity epubViewerActivity)
	{
		this.activity=epubViewerActivity;

	}

	@Override
	public void run() 
	{
		activity.webView.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.VISIBLE);
	}
}
