/*
 * Asks for confirmation before deleting the selected bookmark and logs that the dialog was opened.
 * The delete itself happens in RemoveBookmarkConfirmListener.
 */
package com.android.viewerlib.epubviewer;

import android.app.AlertDialog;
import android.view.View;

import com.android.viewerlib.g.Helper;

class RemoveBookmarkClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    RemoveBookmarkClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Remove bookmark");
        dialogBuilder.setCancelable(true);
        // The positive button is labelled Cancel and does nothing. The negative button, labelled
        // Remove, performs the delete.
        dialogBuilder.setPositiveButton("Cancel", new RemoveBookmarkCancelListener(this));
        dialogBuilder.setNegativeButton("Remove", new RemoveBookmarkConfirmListener(this));
        AlertDialog removeBookmarkDialog = dialogBuilder.create();
        removeBookmarkDialog.show();
        Helper.writeLog(activity.context, "ev-bookmark-delete-dialog", "open", "EpubViewerActivity", 0);
    }
}
