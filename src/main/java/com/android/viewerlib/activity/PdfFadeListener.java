/*
 * Animation callback that hides startHiddenLayout as the animation begins and fadeOutLayout once
 * it ends. Both use INVISIBLE, so their layout space is kept.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class PdfFadeListener implements Animation.AnimationListener {
	final PdfViewerActivity activity;

	PdfFadeListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.fadeOutLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.startHiddenLayout.setVisibility(View.INVISIBLE);

	}
	

}
