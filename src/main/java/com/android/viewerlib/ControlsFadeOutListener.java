/*
 * Fade-out listener that mirrors the fade-in one: the page number hides as soon as the animation
 * starts, while the slider stays visible through the fade.
 */
package com.android.viewerlib;

import android.view.View;
import android.view.animation.Animation;

/**
 * to listen the controls fade out event
 *
 */
class ControlsFadeOutListener implements Animation.AnimationListener {
	final MuPDFActivity activity; 
	
	/**
	 * 
	 * @param activity
	 */
	ControlsFadeOutListener(MuPDFActivity activity) {
        super();
        this.activity = activity;

        
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.pageNumberView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
    	// Hidden only at the end, so the slider stays hidden after the animation stops drawing it.
    	activity.pageSlider.setVisibility(View.INVISIBLE);
    }
}
