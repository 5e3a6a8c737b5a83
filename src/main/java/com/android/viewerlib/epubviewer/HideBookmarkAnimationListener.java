/*
 * The bookmark bar stays visible while its animation runs. At the end it is made INVISIBLE, not
 * GONE, so it keeps its layout space. Start and repeat events need no action.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.view.animation.Animation;

/** Hides the bookmark bar once the hide animation ends. */
class HideBookmarkAnimationListener implements Animation.AnimationListener {
    final EpubViewerActivity activity;

    HideBookmarkAnimationListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bookmarkBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
