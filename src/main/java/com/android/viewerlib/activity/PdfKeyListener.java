/*
 * Dialog key listener that turns a Back key release into the activity's onBackPressed. Presses and
 * all other keys are ignored.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PdfKeyListener implements DialogInterface.OnKeyListener {
	final PdfViewerActivity activity;

	PdfKeyListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
			activity.currentActivity.onBackPressed();
			// Every path returns false, so the key event is never marked as consumed and the
			// dialog can still handle Back itself.
			return false;

		} else {
			return false;
		}
	}

}
