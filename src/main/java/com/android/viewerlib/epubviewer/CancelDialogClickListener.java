/*
 * Generic dialog button handler that logs the click and cancels the dialog, leaving all activity
 * state unchanged.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

import com.android.viewerlib.utility.Logger;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final EpubViewerActivity activity;

    CancelDialogClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logInfo(EpubViewerActivity.TAG, "Cancel Was Clicked");
        dialog.cancel();
    }
}
