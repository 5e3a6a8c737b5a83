/*
 * Handler for declining the HD switch. It only records a "switchHD-no" click through
 * Helper.writeLog and leaves the viewer as it is.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

import com.android.viewerlib.g.Helper;

class ImageSwitchHdNoListener implements DialogInterface.OnClickListener {
	final ImageViewerActivity activity;
	
	ImageSwitchHdNoListener(ImageViewerActivity imagevieweractivity)
	{
		activity = imagevieweractivity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Helper.writeLog(activity.context, "switchHD-no", "clicked",
				"ImageViewerActivity", 0);

	}

}
