/*
 * Handler for the stop/resume button that only writes a debug log line. It changes no state and
 * never uses the activity reference.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.utility.Logger;

class ImageResumeClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	ImageResumeClickListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		Logger.logDebugTag(
				"com.android.viewerlib.activity.ImageViewerActivity",
				" stop resume not available");

	}

}
