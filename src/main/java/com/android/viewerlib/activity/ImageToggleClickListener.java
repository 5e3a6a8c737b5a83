/*
 * Leaves clip-selection mode by hiding the clip options, the clip buttons and the selection view.
 * It then closes the menu if it is open and shows the page controls.
 */
package com.android.viewerlib.activity;

import android.view.View;

class ImageToggleClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	ImageToggleClickListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		activity.hideClipOptions();
		activity.hideClipButtons();
		activity.clipSelectionView.setVisibility(View.GONE);

		if (activity.menuLayout.getVisibility() == View.VISIBLE) {
			activity.menuLayout.setVisibility(View.GONE);
		}

		activity.showPageControls();

	}

}
