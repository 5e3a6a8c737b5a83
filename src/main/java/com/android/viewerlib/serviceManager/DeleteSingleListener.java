/*
 * Deletes one volume after a dialog confirmation. It removes the viewer data for the given list
 * and cancels the notification for volumeId between Database.open and Database.close. It then
 * reloads the activity's cursor and logs the list.
 */
package com.android.viewerlib.serviceManager;

import android.content.DialogInterface;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;

import java.util.ArrayList;

class DeleteSingleListener implements DialogInterface.OnClickListener{

	final DownloadServiceActivity activity;
	final ArrayList list;
	final String volumeId;
	
	DeleteSingleListener(DownloadServiceActivity activity, ArrayList list, String volumeId) {
		this.activity = activity;
		this.list = list;
		this.volumeId = volumeId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Database.open();
		AppConfig.getInstance().deleteViewerData(list);
		DownloadNotifier.getInstance().cancelNotification(activity.context,volumeId);
		Database.close();
		
		// The cursor is refreshed after the database work, so the deleted row is no longer shown.
		activity.refreshCursor();		
		
		// The list is written into the log message through its toString form.
		Helper.writeLog(activity.context, "Delete : single : "+list, "clicked", DownloadServiceActivity.class.getSimpleName(), 0);
		
	}
	
}
