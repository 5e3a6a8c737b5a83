package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Brings the signed-in user's data from the server up to date before a volume opens: it loads the
 * user's profile (the e-mail address the viewer shows as the user's auth value).
 */
public class SyncTask extends AsyncTask<Void, Void, Void> {

	private Context context;

	public SyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new UserProfileLoader(context).loadProfile();
		return null;
	}
}
