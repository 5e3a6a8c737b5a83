/*
 * Animation callback for the page-info fade-in. The page info layout becomes visible as soon as
 * the animation starts, and the page number text only once it ends.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageFadeInListener implements Animation.AnimationListener {
	final ImageViewerActivity activity;

	ImageFadeInListener(ImageViewerActivity discoverfeedactivity) {
		activity = discoverfeedactivity;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.pageNumberText.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.pageInfoLayout.setVisibility(View.VISIBLE);

	}

}
