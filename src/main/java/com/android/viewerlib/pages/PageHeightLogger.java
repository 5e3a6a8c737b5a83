/*
 * Runnable that logs a RelativeLayout's current height in pixels; PageHolder posts it to that
 * layout, so it runs later on the UI thread.
 */
package com.android.viewerlib.pages;

import android.widget.RelativeLayout;

import com.android.viewerlib.utility.Logger;

class PageHeightLogger implements Runnable {
	final PageHolder owner;
	final RelativeLayout layout;
	PageHeightLogger(PageHolder owner, RelativeLayout layout) {
		this.owner =owner;
		this.layout = layout;
	}
	@Override
	public void run() {
		Logger.logDebugTag(" pageLayout height ",layout.getHeight()+"");
	}
}
