/*
 * Hands every click to the activity's toggleMenu(), which owns the menu state; this listener keeps
 * none.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

class ToggleMenuClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    ToggleMenuClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMenu();
    }
}
