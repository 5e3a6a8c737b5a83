/*
 * Broadcast receiver tied to a DownloadService that moves the download queue forward. On
 * VIEWER_ALL_PAGES_AVAILABLE, it marks the volume named in the "volume_id" extra as processed in
 * DBDownloadService. Then, only while CurrentVolume.loaded is false, it posts the service's
 * downloadTask to the service's handler. Any other action is logged and otherwise ignored.
 */
package com.android.viewerlib.serviceManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.core.CurrentVolume;

class PagesAvailableReceiver extends BroadcastReceiver{

	final DownloadService service;
	
	PagesAvailableReceiver(DownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		Logger.logDebug(DownloadService.class.getName() + " BroadcastReceiver :: action "+action );
		// An intent with no action would make this equals call throw NullPointerException.
		if(action.equals(BroadcastActions.VIEWER_ALL_PAGES_AVAILABLE)){
			
			Logger.logDebug(DownloadService.class.getName() + " BroadcastReceiver :: inside if " );
				
			// A missing extra yields null, which is passed unchanged to markProcessed.
			String volume_id = intent.getStringExtra("volume_id");
				
				DBDownloadService db_download_service = new DBDownloadService();
				db_download_service.markProcessed(volume_id);
				Logger.logDebugTag(DownloadService.class.getName(), "BroadcastReceiver  VIEWER_ALL_PAGES_AVAILABLE markProcessed volume_id "+volume_id);
				
				DebugLog.log("DownloadService :: All page successfully downloaded");
				
				Logger.logDebug(DownloadService.class.getName() + " BroadcastReceiver :: inside if _viewerActivityopened " +CurrentVolume.loaded);
				// While a volume is loaded, no next download is posted from here.
				if(!CurrentVolume.loaded){
					
					Logger.logDebug(DownloadService.class.getName() + " BroadcastReceiver :: inside if _viewerActivityopened inside if " );
					service.handler.post(service.downloadTask);
				}
			}
	}
	
}
