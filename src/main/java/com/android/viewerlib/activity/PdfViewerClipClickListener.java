/*
 * Starts clip mode in the PDF viewer, but only for a page that has been loaded. If loadedPages has
 * no entry for the current page, a long toast says the page cannot be clipped. With a loaded page
 * and a network connection, it enters clip mode, shows the selection view, logs the click and
 * toggles the header and footer. With no connection it shows a message instead.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.widget.Toast;

import com.android.viewerlib.g.Helper;

class PdfViewerClipClickListener implements View.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerClipClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The lookup key is currentPage, which is 1-based, so loadedPages entries must be keyed by
        // the same 1-based page numbers.
        if (activity.loadedPages.containsKey(activity.currentPage)) {
            if (Helper.isNetworkAvailable(activity.context)) {
                activity.startClipMode();
                activity.clipSelectionView.setVisibility(View.VISIBLE);
                Helper.writeLog(activity.appContext, "clip_init", "clicked", "PdfViewerActivity", 0);
                activity.toggleHeader();
                activity.toggleFooter();
                return;
            }
            activity.showMessage("Sorry, no internet connectivity.");
            return;
        }
        Toast.makeText(activity.context, "Page is not available to clip.", Toast.LENGTH_LONG).show();
    }
}
