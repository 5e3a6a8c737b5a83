/*
 * Touch gate for the viewer's pages. Offline, touches are consumed with a warning. Online, they
 * pass through only when lockStatus is exactly "UnLock"; any other status goes to handleLockedPage
 * and the event is consumed.
 */
package com.android.viewerlib.activity;

import android.view.MotionEvent;
import android.view.View;

import com.android.viewerlib.g.Helper;

class ImageTouchListener implements View.OnTouchListener {
	final ImageViewerActivity activity;

	ImageTouchListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.showMessage("No Network");
			activity.pageNumberText.setVisibility(View.GONE);
			return true;

		} else {
			activity.pageNumberText.setVisibility(View.VISIBLE);
			// This match is case-sensitive, and lockStatus must be non-null or the equals call
			// throws.
			if (activity.lockStatus.equals("UnLock")) {
				return false;
			} else {
				activity.handleLockedPage();
				return true;
			}

		}
	}

}
