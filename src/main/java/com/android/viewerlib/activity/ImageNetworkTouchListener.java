/*
 * Touch filter that blocks touches on the viewer while the device is offline.
 */
package com.android.viewerlib.activity;

import android.view.MotionEvent;
import android.view.View;

import com.android.viewerlib.g.Helper;

class ImageNetworkTouchListener implements View.OnTouchListener {
	final ImageViewerActivity activity;

	ImageNetworkTouchListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the event so the view ignores it. Returning false lets the view
		// handle the touch normally, with the page number shown again.
		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.showMessage("No Network");
			activity.pageNumberText.setVisibility(View.GONE);
			return true;
		} else {
			activity.pageNumberText.setVisibility(View.VISIBLE);
			return false;
		}
	}

}
