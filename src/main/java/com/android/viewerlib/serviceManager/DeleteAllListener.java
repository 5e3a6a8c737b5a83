/*
 * Deletes every listed volume after a dialog confirmation. It walks the cursor given to the
 * constructor and collects each "vid" while cancelling that volume's notification. It passes all
 * the ids at once to AppConfig.deleteViewerData, then shows the activity's empty state and writes
 * a log entry. The click closes the cursor, so the listener owns it and cannot read it again on a
 * second click.
 */
package com.android.viewerlib.serviceManager;

import android.content.DialogInterface;
import android.database.Cursor;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.core.CurrentVolume;

import java.util.ArrayList;

class DeleteAllListener implements DialogInterface.OnClickListener{

	final DownloadServiceActivity activity;
	final Cursor cursor;
	
	DeleteAllListener(DownloadServiceActivity activity, Cursor cursor) {
		this.activity = activity;
		this.cursor = cursor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes stopping service");
		
		// The CurrentVolume timer is stopped before any viewer data is deleted.
		CurrentVolume.stopTimer();

		Database.open();
		
		// Ids are gathered first so deleteViewerData runs once for the whole batch rather than
		// once per row.
		ArrayList<String> volIds = new ArrayList<>();
		
		if(cursor != null && cursor.getCount() >0){

			while (cursor.isAfterLast() == false) {

				String volume_id = cursor.getString(cursor
						.getColumnIndex("vid"));		
				
				Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes volume_id "+volume_id);
				
				volIds.add(volume_id);

				DownloadNotifier.getInstance().cancelNotification(activity.context, volume_id);
				cursor.moveToNext();
			}
		}
		if(cursor != null){
			// The cursor is closed here whether or not it had rows, provided it is not null.
			cursor.close();
		}
		
		Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity", " prompt_clearAll yes deleteViewerData ");
		AppConfig.getInstance().deleteViewerData(volIds);
				
		activity.showEmptyState();
		
		Helper.writeLog(activity.context, "Delete : all", "clicked", DownloadServiceActivity.class.getSimpleName(), 0);
		
		
	}
	
}
