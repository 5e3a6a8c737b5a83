/*
 * Fade-in listener for the page controls: the slider becomes visible as the animation starts, and
 * the page number only once it ends.
 */
package com.android.viewerlib;

import android.view.View;
import android.view.animation.Animation;

/**
 * to listen the controls fade in event
 *
 */
class ControlsFadeInListener implements Animation.AnimationListener {
	final MuPDFActivity activity; 
	
	/**
	 * 
	 * @param activity
	 */
	ControlsFadeInListener(MuPDFActivity activity) {
        super();
        this.activity = activity;

        
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible before the fade runs, because an invisible view would not show the
		// animation.
		activity.pageSlider.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.pageNumberView.setVisibility(View.VISIBLE);
	}
}
