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
        // A menu that is INVISIBLE counts as shown, so the next click hides it.
        if (activity.menuLayout.getVisibility() == View.GONE) {
            activity.menuLayout.setVisibility(View.VISIBLE);
        } else {
            activity.menuLayout.setVisibility(View.GONE);
        }
    }
}
