/*
 * Confirm handler for the add-to-shelf dialog. It stores the saved preference token and the
 * add-to-shelf endpoint on the activity, then starts the activity's RequestTask with that URL and
 * the "addtoshelf" action.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

import com.android.viewerlib.g.Helper;

class ShelfConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PdfAddToShelfClickListener owner;

	ShelfConfirmClickListener(PdfAddToShelfClickListener pdfaddtoshelfclicklistener) {
		owner = pdfaddtoshelfclicklistener;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		owner.activity.token = Helper.getPrefToken(owner.activity.context);
		
		owner.activity.effectiveUrl = "https://api.publisher.example/v1/user/shelf/addfreeissuetoshelf";				 
		// RequestTask is an inner class of the activity, so it is created through the activity
		// instance.
		owner.activity.new RequestTask().execute(
				new String[] { owner.activity.effectiveUrl, "addtoshelf" });
				

	}

}
