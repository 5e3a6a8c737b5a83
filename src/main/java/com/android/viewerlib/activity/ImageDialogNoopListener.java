/*
 * Dialog button handler with an empty body, so clicking its button runs no code of its own. It
 * keeps the viewer activity reference but never reads it.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class ImageDialogNoopListener implements DialogInterface.OnClickListener {
	final ImageViewerActivity activity;

	ImageDialogNoopListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
