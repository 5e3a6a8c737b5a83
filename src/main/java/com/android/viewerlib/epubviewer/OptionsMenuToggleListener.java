/*
 * Opens or closes the options menu depending on the activity's optionsMenuOpen flag, so the same
 * button both shows and hides it.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

class OptionsMenuToggleListener implements View.OnClickListener {

    final EpubViewerActivity activity;

    OptionsMenuToggleListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.optionsMenuOpen) {
            activity.closeOptionsMenu();
        } else {
            activity.openOptionsMenu();
        }
    }
}
