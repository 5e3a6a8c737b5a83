/*
 * Shows a PageView's source bitmap as its page image without any rendering. onPreExecute clears
 * the image, the background step only copies the reference, and onPostExecute sets it and redraws.
 */
package com.android.viewerlib.pages;

import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.TrackedAsyncTask;

class PageBitmapTask extends TrackedAsyncTask {

	final PageView pageView;
	
	PageBitmapTask(PageView pageView) {
		this.pageView = pageView;
	}
	
	protected Void renderBitmap(Void... params) {
		Logger.logInfo("com.ralvotor.app.v3.viewer.PageView", " doInBackground ");
		// After this, pageBitmap and sourceBitmap are the same object, so PageView.reset does not
		// recycle it.
		pageView.pageBitmap = pageView.sourceBitmap;
		return null;
	}

	protected void showBitmap(Void result) {
		pageView.pageImage.setImageBitmap(pageView.pageBitmap);
		pageView.invalidate();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return renderBitmap();
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Void) result);
	}
	
	@Override
	protected void onPreExecute() {
		pageView.pageImage.setImageBitmap(null);
	}
	
}
