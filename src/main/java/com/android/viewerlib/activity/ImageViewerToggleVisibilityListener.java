package com.android.viewerlib.activity;

import android.view.View;

/**
 * Shows or hides the menu layout on each click.
 */
class ImageViewerToggleVisibilityListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerToggleVisibilityListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 8 is View.GONE and 0 is View.VISIBLE; a menu that is INVISIBLE counts as shown, so the
        // next click hides it.
        if (activity.menuLayout.getVisibility() == 8) {
            activity.menuLayout.setVisibility(0);
        } else {
            activity.menuLayout.setVisibility(8);
        }
    }
}
