/*
 * Started service that deletes stored volume folders on a Handler created in onCreate. If the
 * start intent has a "flag" string extra, it posts ClearAllRunnable. Otherwise it posts a runnable
 * that stores the "volumeids" integer list and runs DeleteVolumesRunnable. Each of those runnables
 * calls stopSelf when it finishes.
 */
package com.android.viewerlib.lastreads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class LastReadDeleteService extends Service {

	private Handler handler;
	private String flag;
	/**
	 * Read by DeleteVolumesRunnable. It is assigned only inside the posted runnable, on the
	 * handler's thread, just before deletion starts.
	 */
	ArrayList<Integer> volumeIds;
	/**
	 * clearAllTask runs when the intent carries the "flag" extra, else deleteVolumesTask.
	 */
	Runnable deleteVolumesTask = new DeleteVolumesRunnable(this);
	Runnable clearAllTask = new ClearAllRunnable(this);
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service works only through startService.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "LastReadDeleteService::onDestroy>>>>>>>>>>>");
		stopSelf();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "LastReadDeleteService::onStartCommand>>>>>>>>>>>");
		flag = intent.getStringExtra("flag");
		// Captured as a final local so the posted runnable can hand it to volumeIds later.
		final ArrayList<Integer> ids = intent.getIntegerArrayListExtra("volumeids");
		
		Logger.logDebugTag("com.android.viewerlib.lastreads.LastReadDeleteService",  "LastReadDeleteService::onStartCommand::deletevolumes>>>>>>>>>>>");
		// Only the presence of the "flag" extra matters; its value is not examined.
		if (flag != null) {
			handler.post(clearAllTask);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					volumeIds = ids;
					deleteVolumesTask.run();
				}
			});
		}
				
		// If the process is killed before stopSelf, the system restarts the service and redelivers
		// the last intent.
		return Service.START_REDELIVER_INTENT;

	}
}
