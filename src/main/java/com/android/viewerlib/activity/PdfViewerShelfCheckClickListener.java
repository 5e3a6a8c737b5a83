/*
 * Checks whether the current issue is already on the user's shelf. Without a network it shows a
 * message. Without a saved token it says the user is not logged in and opens the login dialog.
 * Otherwise it builds the issue-exists URL from the session key and volume id, starts a new
 * ShelfCheckTask with it, and keeps that task in the activity's shelfCheckTask.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.g.Helper;

class PdfViewerShelfCheckClickListener implements View.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerShelfCheckClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Helper.isNetworkAvailable(activity.context)) {
            activity.showMessage("Sorry, no internet connectivity.");
        } else if (!Helper.isNetworkAvailable(activity.context) || Helper.getPrefToken(activity.appContext) == null) {
            if (Helper.isNetworkAvailable(activity.context)) {
                activity.showMessage("Sorry, you are not logged in.");
                activity.showLoginDialog();
            }
        } else {
            activity.shelfUrl = "https://api.newsstand.example/v1/user/shelf/isissueexists/session_key/" + activity.sessionKey + "/vol_id/" + activity.volumeId;
            activity.shelfCheckTask = activity.new ShelfCheckTask();
            activity.shelfCheckTask.execute(new String[]{activity.shelfUrl});
        }
    }
}
