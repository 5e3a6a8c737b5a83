/*
 * Animation callback that hides the viewer's overlay view once an animation ends. The start and
 * repeat callbacks do nothing.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageHideListener implements Animation.AnimationListener {
	final ImageViewerActivity activity;

	ImageHideListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// INVISIBLE keeps the overlay's layout space instead of collapsing it.
		activity.overlayView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
