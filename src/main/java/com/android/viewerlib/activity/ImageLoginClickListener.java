/*
 * Login button handler. Offline it only reports missing connectivity. Online it opens the
 * activity's login dialog and then shows a not-logged-in message.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.g.Helper;

class ImageLoginClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;
	
	ImageLoginClickListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	
	}

	@Override
	public void onClick(View v) {
		if (!Helper.isNetworkAvailable(activity.currentActivity)) {
			activity.showMessage("Sorry, no internet connectivity.");
		} else {

			activity.showLoginDialog();

			activity.showMessage("Sorry, you are not logged in.");

		}

	}

}
