/*
 * Dialog cancel button handler that logs the click and cancels the dialog. Cancelling also runs
 * the dialog's OnCancelListener, if one is set.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

import com.android.viewerlib.utility.Logger;

class PdfCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PdfViewerActivity activity;

	PdfCancelClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Logger.logInfo("com.android.viewerlib.activity.PdfViewerActivity",
				"Cancel Was Clicked");
		dialog.cancel();
	}

}
