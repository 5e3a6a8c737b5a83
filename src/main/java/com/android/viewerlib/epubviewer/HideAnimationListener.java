/*
 * Attached to the top bar's hide animation. The bar stays on screen while the animation plays and
 * is set INVISIBLE only at the end, so it keeps its layout space.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.view.animation.Animation;

/** Hides the top bar once the hide animation ends. */
class HideAnimationListener implements Animation.AnimationListener {
    final EpubViewerActivity activity;

    HideAnimationListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
