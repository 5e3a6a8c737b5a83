/*
 * Starts the add-to-shelf request when the Shelf dialog's Yes button, which is wired as its
 * negative button, is pressed.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

class AddToShelfConfirmListener implements DialogInterface.OnClickListener {
    final AddToShelfClickListener owner;

    AddToShelfConfirmListener(AddToShelfClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String addToShelfURL =
                "https://api.bookshelf.example/v1/user/shelf/addfreeissuetoshelf/session_key/"
                        + EpubViewerActivity.sessionKey;
        // The task is an inner class of the activity, so it is built through owner.activity. It
        // gets the URL and an action tag.
        owner.activity.new AddToShelfTask()
                .execute(new String[]{addToShelfURL, "addtoshelf"});
    }
}
