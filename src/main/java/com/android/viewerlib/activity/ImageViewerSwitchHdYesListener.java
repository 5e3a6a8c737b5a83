/*
 * Handles the confirm button of the switch-HD dialog. Without a network connection it only shows a
 * short toast. With a connection it does one of two things: when AppConfig allows the HD button,
 * it opens PdfViewerActivity in HD mode at the current page and closes the image viewer; otherwise
 * it asks the activity to request HD access. Both of those paths then log the confirmation.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;

class ImageViewerSwitchHdYesListener implements DialogInterface.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerSwitchHdYesListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (!Helper.isNetworkAvailable(activity.appContext)) {
            Toast.makeText(activity.appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
        } else {
            if (AppConfig.getInstance().getShowHdButton()) {
                Intent intent = new Intent(activity.context, PdfViewerActivity.class);
                intent.putExtra("volume_id", activity.document.getVolumeId());
                intent.putExtra("document", activity.document);
                intent.putExtra("current_page_no", activity.currentPage);
                intent.putExtra("viewer_type", "HD");
                activity.startActivity(intent);
                // finish() does not end this method, so the log call below still runs after the HD
                // viewer has been launched.
                activity.finish();
            } else {
                activity.requestHdAccess();
            }
            Helper.writeLog(activity.appContext, "switchHD-yes", "clicked", "ImageViewerActivity", 0);
        }
    }
}
