/*
 * Closes the bookmark-name dialog without saving, after logging the cancel event.
 */
package com.android.viewerlib.epubviewer;

import android.app.Dialog;
import android.view.View;

import com.android.viewerlib.g.Helper;

class BookmarkCancelClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;
    final Dialog dialog;

    BookmarkCancelClickListener(EpubViewerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Helper.writeLog(activity.context, "ev-bookmark-dialog", "cancel", "EpubViewerActivity", 0);
        // cancel() dismisses the dialog and, unlike dismiss(), also fires any cancel listener set
        // on it.
        dialog.cancel();
    }
}
