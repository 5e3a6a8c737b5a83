/*
 * Hides the activity's fadeOutView when the animation it is attached to finishes. It uses
 * INVISIBLE, so the view keeps its layout space. Start and repeat events are ignored.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageViewerFadeOutListener implements Animation.AnimationListener {
    final ImageViewerActivity activity;

    ImageViewerFadeOutListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.fadeOutView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
