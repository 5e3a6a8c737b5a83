/*
 * Handles visibility around the overlay animation. The hint view is hidden as soon as the
 * animation starts, and the overlay itself becomes INVISIBLE when it ends. After the animation
 * both views are hidden but keep their layout space.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageViewerOverlayAnimListener implements Animation.AnimationListener {
    final ImageViewerActivity activity;

    ImageViewerOverlayAnimListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.overlayHintView.setVisibility(View.INVISIBLE);
    }
}
