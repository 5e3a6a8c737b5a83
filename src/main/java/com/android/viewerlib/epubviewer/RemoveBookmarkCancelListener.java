package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

/**
 * Closing the dialog is all that is needed here.
 */
class RemoveBookmarkCancelListener implements DialogInterface.OnClickListener {
    final RemoveBookmarkClickListener owner;

    RemoveBookmarkCancelListener(RemoveBookmarkClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // User dismissed the delete-bookmark confirm dialog — nothing to do.
    }
}
