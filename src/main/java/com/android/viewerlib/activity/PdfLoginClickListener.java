/*
 * Login button in a PDF viewer dialog. Offline it only shows a message and leaves the dialog open.
 * Online it starts the login screen set in AppConfig and cancels the dialog.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class PdfLoginClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PdfViewerActivity activity;

	PdfLoginClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (!Helper.isNetworkAvailable(activity.currentActivity)) {
			activity.showMessage("Sorry, no internet connectivity.");
		} else {

			Intent myintent = new Intent(activity, AppConfig
					.getInstance().getLoginClass());
			// onActivityResult receives request code 1 when the login screen returns.
			activity.startActivityForResult(myintent, 1);
			Logger.logDebugTag(
					"com.android.viewerlib.activity.PdfViewerActivity",
					"Login Was Clicked");
			dialog.cancel();
		}

	}

}
