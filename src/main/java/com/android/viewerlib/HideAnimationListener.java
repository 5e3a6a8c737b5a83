/*
 * Animation listener that hides the top bar switcher once its hide animation has finished, and
 * ignores start and repeat events.
 */
package com.android.viewerlib;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final MuPDFActivity activity;

	HideAnimationListener(MuPDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set only after the animation, so the bar stays visible while it animates out.
		activity.topBarSwitcher.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
