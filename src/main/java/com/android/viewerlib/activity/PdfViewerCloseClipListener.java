/*
 * Leaves clip mode. It toggles the header and footer, hides the clip selection view, closes the
 * options menu if it is open, and ends clip mode in the activity.
 */
package com.android.viewerlib.activity;

import android.view.View;

class PdfViewerCloseClipListener implements View.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerCloseClipListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These toggles undo the ones made when clip mode started, so the header and footer come
        // back only if every entry and exit are paired.
        activity.toggleHeader();
        activity.toggleFooter();
        activity.clipSelectionView.setVisibility(View.GONE);
        if (activity.optionsMenu.getVisibility() == View.VISIBLE) {
            activity.optionsMenu.setVisibility(View.GONE);
        }
        activity.endClipMode();
    }
}
