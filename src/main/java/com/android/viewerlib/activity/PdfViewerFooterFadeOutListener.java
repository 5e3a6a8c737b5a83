/*
 * Hides the footer layout as INVISIBLE when the animation it is attached to finishes, so the
 * footer keeps its space in the layout; start and repeat events are ignored.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class PdfViewerFooterFadeOutListener implements Animation.AnimationListener {
    final PdfViewerActivity activity;

    PdfViewerFooterFadeOutListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.footerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
