/*
 * Decline handler for the add-to-shelf dialog with an empty body. Choosing it adds nothing and
 * sends no request.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class ShelfDeclineClickListener implements
		android.content.DialogInterface.OnClickListener {
	final PdfAddToShelfClickListener owner;

	ShelfDeclineClickListener(PdfAddToShelfClickListener pdfaddtoshelfclicklistener) {
		owner = pdfaddtoshelfclicklistener;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
