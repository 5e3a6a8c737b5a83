/*
 * Add-to-shelf button handler that asks for confirmation in a cancelable dialog.
 */
package com.android.viewerlib.activity;

import android.app.AlertDialog;
import android.view.View;

class PdfAddToShelfClickListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfAddToShelfClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
		builder1.setTitle("Add to Shelf ");
		builder1.setMessage("Do you want to add this content to your Shelf ?");
		builder1.setCancelable(true);
		// "Yes" is on the negative button and "No" is on the positive one. Yes runs
		// ShelfConfirmClickListener and No runs ShelfDeclineClickListener; each gets this listener
		// so it can reach the activity.
		builder1.setNegativeButton("Yes", new ShelfConfirmClickListener(this));
		builder1.setPositiveButton("No", new ShelfDeclineClickListener(this));
		builder1.show();
		
		
	}

}
