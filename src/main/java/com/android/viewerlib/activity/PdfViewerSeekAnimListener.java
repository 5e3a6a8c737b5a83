/*
 * Swaps the page preview and the page number around the animation it listens to. While the
 * animation runs, the preview shows and the number is hidden. At the end, the preview becomes
 * INVISIBLE and the number returns. Repeats change nothing.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class PdfViewerSeekAnimListener implements Animation.AnimationListener {
    final PdfViewerActivity activity;

    PdfViewerSeekAnimListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pagePreviewLayout.setVisibility(View.INVISIBLE);
        activity.pageNumberText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.pagePreviewLayout.setVisibility(View.VISIBLE);
        activity.pageNumberText.setVisibility(View.INVISIBLE);
    }
}
