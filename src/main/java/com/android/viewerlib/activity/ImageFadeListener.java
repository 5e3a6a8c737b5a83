/*
 * Animation callback that shows the page overlay and hides the page number text while the
 * animation runs, then reverses both when it ends.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageFadeListener implements Animation.AnimationListener {
	final ImageViewerActivity activity;

	ImageFadeListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.pageOverlay.setVisibility(View.INVISIBLE);
		activity.pageNumberText.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.pageOverlay.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the text's layout space, so nearby views do not shift.
		activity.pageNumberText.setVisibility(View.INVISIBLE);

	}

}
