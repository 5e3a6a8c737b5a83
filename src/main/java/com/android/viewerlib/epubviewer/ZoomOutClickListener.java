/*
 * Lowers the reader zoom by 25 percent per tap, down to the activity's minZoom. It sends the new
 * level to the page's JavaScript and logs it the same way zooming in does.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.widget.Toast;

import com.android.viewerlib.g.Helper;

class ZoomOutClickListener implements View.OnClickListener {
	final EpubViewerActivity activity;

	ZoomOutClickListener(EpubViewerActivity epubViewerActivity)
	{
		this.activity=epubViewerActivity;

	}

	@Override
	public void onClick(View arg0) 
	{   String zoomUser;
		// The limit is checked before subtracting. For example, zoomLevel 75 with minZoom 50
		// becomes 50, and the next tap only shows the toast.
		if(activity.zoomLevel>activity.minZoom)
		{
			activity.zoomLevel-=25;
			activity.webView.loadUrl("javascript:zoomchange('"+activity.zoomLevel+"%')");
			activity.webView.loadUrl("javascript:clearInterval(timeout)");
			activity.webView.loadUrl("javascript:$(document).ready(setValues);");
			// Below 100 the step count turns negative; for example, 50 gives (50-100)/25 = -2.
			zoomUser = "ev-zoom : "+(activity.zoomLevel-100)/25;
			Helper.writeLog(activity.context, zoomUser, "clicked", "EpubViewerActivity", 0);
		}
		else
		{
			Toast.makeText(activity, "You can't zoom out any further",Toast.LENGTH_SHORT).show();
		}
	}
}
