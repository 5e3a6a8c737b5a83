/*
 * Runnable posted by LastReadDeleteService when a clear-all is requested. If the storage directory
 * exists, it deletes each entry listed in it; afterwards it stops the service.
 */
package com.android.viewerlib.lastreads;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.FileManager;

import java.io.File;

/***
 * Deletes every folder under the storage path.
 */
class ClearAllRunnable implements Runnable {
	
	final LastReadDeleteService service;
	
	ClearAllRunnable(LastReadDeleteService service) {
	    this.service = service;
	  }
	
	@Override
	public void run() {
		
		File dir = new File(FileManager.getStoragePathAlias(service.getApplicationContext()));
		
		if(dir.exists()){
			String[] foldersList =dir.list();
			for(int i=0; i<foldersList.length; i++){
				// ClearAllRunnable puts a "/" between the storage path alias and the entry name.
				String proposedFolder = FileManager.getStoragePathAlias(service.getApplicationContext())+"/"+foldersList[i];
					Helper.deleteRecursively(proposedFolder);
			}
			
			
		}
		
		// Runs whether or not the directory existed, so the service always ends after one pass.
		service.stopSelf();
	}

}
