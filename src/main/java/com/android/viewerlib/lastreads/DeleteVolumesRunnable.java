/*
 * Runnable posted by LastReadDeleteService to delete the folders of specific volumes. For each id
 * in the service's volumeIds, it renames the folder to a time-suffixed name and deletes that
 * renamed path recursively. It then logs whether the path still exists and, after the loop, stops
 * the service. A null list skips straight to stopSelf.
 */
package com.android.viewerlib.lastreads;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Logger;

import java.io.File;

/***
 * Deletes the folder of each of the service's volume ids from the storage path.
 */
class DeleteVolumesRunnable implements Runnable {
	
	final LastReadDeleteService service;
	
	DeleteVolumesRunnable(LastReadDeleteService service) {
	    this.service = service;
	  }
	
	@Override
	public void run() {
		
		// each volume folder is renamed before it is deleted
		
		if( service.volumeIds != null ){
			
			// The service assigns volumeIds in its posted runnable immediately before calling
			// run(), so the list is in place here.
			for(int i=0; i<service.volumeIds.size(); i++){
				Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "LastReadDeleteService::deletevolumes "+ service.volumeIds.get(i));
				// The id is appended directly to the storage path alias string, with no separator
				// added in this method.
				String toRenameFolder = FileManager.getStoragePathAlias(service.getApplicationContext())+service.volumeIds.get(i);
				File toRenmDirFile = new File(toRenameFolder);
				// Appends System.currentTimeMillis() to the folder path to form the rename target.
				File newDirFile = new File(toRenameFolder + System.currentTimeMillis());
				toRenmDirFile.renameTo(newDirFile);
				String volumePath = newDirFile.getAbsolutePath();
				Helper.deleteRecursively(volumePath);
				File checkVolDir = new File(volumePath);
				// The existence check only chooses which debug message to log; the loop continues
				// either way.
				if( checkVolDir.exists() ){
					Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "Directory found path "+ volumePath );
				}else {
					Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "Directory removed properly path "+ volumePath );
				}
			}
			
			
			
		}
		
		service.stopSelf();
	}

}
