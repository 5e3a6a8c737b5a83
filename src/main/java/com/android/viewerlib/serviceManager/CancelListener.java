/*
 * Dialog button listener that holds a DownloadServiceActivity; a click on it runs no code of its
 * own.
 */
package com.android.viewerlib.serviceManager;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener{

	final DownloadServiceActivity activity;
	
	CancelListener(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
