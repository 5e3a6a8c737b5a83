/*
 * Clears the whole download list after a dialog confirmation. It first reads every record from the
 * activity's downloadStore and cancels that volume's notification. It then empties the table,
 * switches the activity to its empty state and writes a log entry.
 */
package com.android.viewerlib.serviceManager;

import android.content.DialogInterface;
import android.database.Cursor;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;

class ClearAllListener implements DialogInterface.OnClickListener{

	final DownloadServiceActivity activity;
	
	ClearAllListener(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Database.open();
		
		Cursor downloadRec = activity.downloadStore.getAll();
		if(downloadRec != null && downloadRec.getCount() >0){

			// Rows are read from the cursor's current position until it runs past the last row.
			// Each row's "vid" identifies the notification to cancel.
			while (downloadRec.isAfterLast() == false) {

				String volume_id = downloadRec.getString(downloadRec
						.getColumnIndex("vid"));		

				DownloadNotifier.getInstance().cancelNotification(activity.context, volume_id);
				downloadRec.moveToNext();
			}
		}
		if(downloadRec != null){
			downloadRec.close();
		}			
		// The table is cleared only after the loop, because the loop reads the volume ids from
		// that same table.
		activity.downloadStore.clearTable();
		
		activity.showEmptyState();
		
		Helper.writeLog(activity.context, "Clear : all", "clicked", DownloadServiceActivity.class.getSimpleName(), 0);
		
	}
	
}
