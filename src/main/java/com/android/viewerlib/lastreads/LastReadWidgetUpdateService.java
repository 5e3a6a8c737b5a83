package com.android.viewerlib.lastreads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Refreshes the last read widgets once, after the last read list changed, then stops itself.
 */
public class LastReadWidgetUpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UpdateWidgetRunnable(this)).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
