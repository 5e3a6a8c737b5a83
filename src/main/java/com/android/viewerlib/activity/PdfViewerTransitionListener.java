/*
 * Shows the title layout when the animation it listens to starts, and the page number text when it
 * ends. Neither view is hidden in this listener.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class PdfViewerTransitionListener implements Animation.AnimationListener {
    final PdfViewerActivity activity;

    PdfViewerTransitionListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.pageNumberText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.titleLayout.setVisibility(View.VISIBLE);
    }
}
