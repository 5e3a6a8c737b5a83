/*
 * Runs when the user confirms the add-to-shelf prompt. It builds the add-free-issue shelf endpoint
 * from the activity's session key and stores it in the activity's shelfUrl. It then starts the
 * activity's ShelfRequestTask with that URL and the "addtoshelf" action tag.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class ImageViewerAddToShelfConfirmListener implements DialogInterface.OnClickListener {
    final ImageViewerAddToShelfClickListener parent;

    ImageViewerAddToShelfConfirmListener(ImageViewerAddToShelfClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // If sessionKey is null, string concatenation appends the text "null" to the path.
        parent.activity.shelfUrl = "https://api.newsstand.example/v1/user/shelf/addfreeissuetoshelf/session_key/" + parent.activity.sessionKey;
        parent.activity.new ShelfRequestTask().execute(new String[]{parent.activity.shelfUrl, "addtoshelf"});
    }
}
