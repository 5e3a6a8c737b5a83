/*
 * Dialog button handler that sends the user to the login screen class configured in AppConfig.
 * With a network connection it starts that screen for a result, logs the click and cancels the
 * dialog. Without a connection it only shows a no-connectivity message and leaves the dialog open.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class ImageViewerLoginClickListener implements DialogInterface.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerLoginClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (Helper.isNetworkAvailable(activity.context)) {
            Intent intent = new Intent(activity, AppConfig.getInstance().getLoginClass());
            // Request code 1 is returned to the activity's onActivityResult, which is how the
            // login result is told apart from other results.
            activity.startActivityForResult(intent, 1);
            Logger.logInfo("com.android.viewerlib.activity.ImageViewerActivity", "Login Was Clicked");
            dialog.cancel();
            return;
        }
        activity.showMessage("Sorry, no internet connectivity.");
    }
}
