/*
 * Chooses what DownloadService does next. It asks DBDownloadService for unprocessed records. If
 * there is at least one, it reads vid, name and type from the cursor's current row, plus title_id
 * and title_name when those columns exist. It then closes the cursor and calls
 * startDownloadProcess. If there are none, it closes the cursor, broadcasts DOWNLOADS_FINISHED and
 * stops the service.
 */
package com.android.viewerlib.serviceManager;

import android.content.Intent;
import android.database.Cursor;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.Logger;

class DownloadContentRunnable implements Runnable{
	
	final DownloadService service;
	
	DownloadContentRunnable(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		
		Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run" );
		DBDownloadService db_downloadService = new DBDownloadService();
		
		Cursor downloadRec = db_downloadService.getUnprocessed();
		
		// These defaults are kept when the cursor lacks the matching column, because
		// getColumnIndex returns -1 and the read is skipped. For example, a record without
		// title_name starts with title_name "".
		String title_id = "0";
		String title_name = "";
		
		
		if(downloadRec != null && downloadRec.getCount() > 0){
			
			Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside if " );
			
			// Only one record is taken per run, and it is read at the cursor's current position.
			String volume_id = downloadRec.getString((downloadRec.getColumnIndex("vid")));
			
			Logger.logDebugTag(DownloadService.class.getName(), "downloadContent :: volume_id "+volume_id);
			
			String name = downloadRec.getString((downloadRec.getColumnIndex("name")));
			
			String type = downloadRec.getString((downloadRec.getColumnIndex("type")));
			
			Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside if title_id "+title_id );
			if(downloadRec.getColumnIndex("title_id") != -1){
				title_id = downloadRec.getString((downloadRec.getColumnIndex("title_id")));
				Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside if title_id "+title_id );
			}
			
			Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside if title_name "+title_name );
			if(downloadRec.getColumnIndex("title_name") != -1){
				title_name = downloadRec.getString((downloadRec.getColumnIndex("title_name")));
				Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside if title_name "+title_name );
			}
			
			if(downloadRec != null){
				// The cursor is closed before the download starts, so it is not held open during
				// the download.
				downloadRec.close();
			}
			
			service.startDownloadProcess(volume_id, type, name, title_id, title_name);
			
			
			
		}else{			
			
			Logger.logDebug(DownloadService.class.getName() + " downloadContent :: run inside else  " );
			
			if(downloadRec != null){
				downloadRec.close();
			}
			
			// Receivers listening for DOWNLOADS_FINISHED hear that the queue is empty before the
			// service stops itself.
			Intent allDownloaded = new Intent(BroadcastActions.DOWNLOADS_FINISHED);	
			service.instance.sendBroadcast(allDownloaded);
			service.stopSelf();
		}
	
	}
	
}
