/*
 * Sets the bookmark bar VISIBLE at the start of its show animation, so the animation can be seen.
 * It sets it again at the end, leaving the bar visible once the animation finishes.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.view.animation.Animation;

/** Shows the bookmark bar when its animation starts and again when it ends. */
class ShowBookmarkAnimationListener implements Animation.AnimationListener {
    final EpubViewerActivity activity;

    ShowBookmarkAnimationListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bookmarkBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.bookmarkBar.setVisibility(View.VISIBLE);
    }
}
