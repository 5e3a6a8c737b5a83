/*
 * Deletes the bookmark that the indicator loop last marked as selected, then tells the activity
 * the page is no longer bookmarked.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

import com.android.viewerlib.g.Helper;

class RemoveBookmarkConfirmListener implements DialogInterface.OnClickListener {
    final RemoveBookmarkClickListener owner;

    RemoveBookmarkConfirmListener(RemoveBookmarkClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedBookmark is used as a list index, as set by BookmarkIndicatorUpdater.
        owner.activity.bookmarks.remove(EpubViewerActivity.selectedBookmark);
        owner.activity.updateBookmarkState(false, "");
        Helper.writeLog(owner.activity.context, "ev-bookmark-delete-dialog", "deleted", "EpubViewerActivity", 0);
    }
}
