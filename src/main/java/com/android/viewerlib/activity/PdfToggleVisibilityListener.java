/*
 * Toggles the options layout: GONE becomes VISIBLE, and any other state, including INVISIBLE,
 * becomes GONE.
 */
package com.android.viewerlib.activity;

import android.view.View;

class PdfToggleVisibilityListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfToggleVisibilityListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		if (activity.optionsLayout.getVisibility() == View.GONE) {
			activity.optionsLayout.setVisibility(View.VISIBLE);
		} else {
			activity.optionsLayout.setVisibility(View.GONE);
		}

	}

}
