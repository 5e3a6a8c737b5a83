package com.android.viewerlib.lastreads;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Supplies the views of the last read widget's collection.
 */
public class LastReadWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// The application context is passed so that the factory does not hold on to the service.
		return new LastReadRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
