/*
 * Drives page jumps from the viewer's seek bar, whose progress starts at 0. While dragging, the
 * overlay is shown and each position is previewed as page progress + 1. On release the page is
 * committed only if lockStatus is "UnLock". Otherwise the bar snaps back and the locked-page
 * handler runs. Each callback checks the network first and, when offline, only warns.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.widget.SeekBar;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

class ImageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ImageViewerActivity activity;
	
	ImageSeekBarListener(ImageViewerActivity imagevieweractivity)
	{
		activity = imagevieweractivity;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.pageNumberText.setVisibility(View.GONE);
			activity.showMessage("No Network");
		} else {
			activity.pageNumberText.setVisibility(View.VISIBLE);
			activity.pageNumberText.setText(activity.getPageLabel());

			// Progress 4 previews page 5.
			activity.showPagePreview(progress + 1);

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.pageNumberText.setVisibility(View.GONE);
			activity.showMessage("No Network");
		} else {
			activity.pageNumberText.setVisibility(View.VISIBLE);
			// Clearing the animation stops a running fade-out, so the overlay stays up during the
			// drag.
			activity.pageOverlay.clearAnimation();
			activity.pageOverlay.setVisibility(View.VISIBLE);
			activity.pageNumberText.setVisibility(View.INVISIBLE);

		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.showMessage("No Network");
		} else {
			if (activity.lockStatus.equalsIgnoreCase("UnLock")) {

				int this_page_no = activity.currentPageNo;
				// The page number before the drag is kept so the two can be compared below.
				activity.currentPageNo = activity.seekBar.getProgress() + 1;

				CurrentVolume.setCurrentPage(activity.currentPageNo);

				Logger.logDebugTag(
						"com.android.viewerlib.activity.ImageViewerActivity",
						"setOnSeekBarChangeListener:onStopTrackingTouch >>this_page_no>> _currentPageno >> progress+1 "
								+ this_page_no
								+ "  "
								+ activity.currentPageNo
								+ "  "
								+ activity.seekBar.getProgress());

				// Pages are rebuilt only when the release lands on a different page. Releasing on
				// the page that was already shown leaves the pager untouched.
				if (this_page_no != activity.seekBar.getProgress() + 1) {

					Logger.logDebugTag(
							"com.android.viewerlib.activity.ImageViewerActivity",
							"re setting pages from seek bar");
					activity.resetPages();
				}

			} else {
				// This restores the bar to the current page; for example, page 7 becomes progress
				// 6.
				activity.seekBar.setProgress(activity.currentPageNo - 1);
				activity.handleLockedPage();
			}

			// The fade-out runs after both the unlocked and locked branches, but not when offline.
			activity.pageOverlay.startAnimation(activity.fadeOutAnimation);
			

		}

	}

}
