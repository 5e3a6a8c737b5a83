/*
 * Hides the clip hint view when the animation it listens to ends, keeping the view's layout space.
 * Nothing happens at start or on repeat, so the hint stays visible for the whole run.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class PdfViewerClipOverlayFadeListener implements Animation.AnimationListener {
    final PdfViewerActivity activity;

    PdfViewerClipOverlayFadeListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.clipHintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
