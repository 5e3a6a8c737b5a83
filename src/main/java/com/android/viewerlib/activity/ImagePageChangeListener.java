/*
 * Keeps the image viewer in step with its ViewPager. Any scroll closes the menu. Each page
 * selection records the page number in static and instance fields and in CurrentVolume, requests
 * that page's plugins by broadcast, refreshes the page info, warns when offline, checks access at
 * block starts and logs the change.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageViewerActivity activity;

	ImagePageChangeListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

		// The menu is closed on any scroll movement, not only when a new page settles.
		if (activity.menuLayout.getVisibility() == View.VISIBLE) {
			activity.menuLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// ViewPager positions start at 0 and page numbers start at 1, so position 0 is page 1.
		ImageViewerActivity.selectedPageNo = position + 1;
		activity.currentPageNo = position + 1;
		CurrentVolume.setCurrentPage(activity.currentPageNo);
		// The shown page's plugins are fetched (RWBroadcastReceiver), then drawn and tappable on it.
		activity.sendBroadcast(new Intent(BroadcastActions.VIEWER_DOWNLOAD_PAGE_PLUGIN).putExtra("pagenum", activity.currentPageNo));
		activity.updatePageInfo();
		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.showMessage("No Network");
		}

		// Access is checked on the first page of each block of pages
		if (activity.currentPageNo % AppConfig.getInstance().getPagesPerBlock() == 1 && activity.needsAccessCheck()) {
			activity.checkPageAccess();
		}

		Helper.writeLog(activity.context, "viewer_page_change : imageViewer",
				"displayed", "", 0);

	}

}
