/*
 * On dialog cancel, this calls the activity's onBackPressed, so cancelling acts like pressing Back
 * in the PDF viewer.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class PdfCancelDismissListener implements
		android.content.DialogInterface.OnCancelListener {
	final PdfViewerActivity activity;

	PdfCancelDismissListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.currentActivity.onBackPressed();

	}

}
