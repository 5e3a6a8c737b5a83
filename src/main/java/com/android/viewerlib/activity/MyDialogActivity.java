/*
 * Activity with no layout that skips a pending volume download and closes at once.
 */
package com.android.viewerlib.activity;

import android.content.Context;
import android.os.Bundle;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadNotifier;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.Logger;

public class MyDialogActivity extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Logger.logDebug("com.android.viewerlib.activity.MyDialogActivity onCreate ");
		// The volume id comes from the "vol_id" extra, so the intent must carry extras or this
		// call fails on null.
		Bundle extras = getIntent().getExtras();
		String v_id;
		v_id = extras.getString("vol_id", null);
		// The order is: mark the volume skipped, clear its notification flag, cancel the shown
		// notification, stop the CurrentVolume timer, and close the database. Logging and
		// finishing come after these.
		DBDownloadService s=new DBDownloadService();
		s.markSkipped(v_id);
		s.updateShowNotification(v_id, false);
		DownloadNotifier.getInstance().cancelNotification(context, v_id);
		CurrentVolume.stopTimer();
		Database.close();
		Helper.writeLog(context, "Skip : single", "clicked", "DownloadService",
				0);
		this.finish();
	}

}
