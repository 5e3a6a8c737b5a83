/*
 * Click listener for a list row that opens the volume whose id is stored as the clicked view's
 * tag, through the adapter's activity.
 */
package com.android.viewerlib.serviceManager;

import android.view.View;

class DeleteItemListener implements View.OnClickListener{
	
	final DownloadServiceAdapter adapter;
	
	DeleteItemListener(DownloadServiceAdapter activity) {
		this.adapter = activity;
	}

	@Override
	public void onClick(View v) {
		
		final String str_id = v.getTag().toString();
		// The tag must parse as an integer, or parseInt throws NumberFormatException before
		// openPdf is reached.
		int id = Integer.parseInt(str_id);
		String volume_id = v.getTag().toString();
		
		adapter.activity.openPdf(volume_id);
	}
	
}
