/*
 * Handles the switch-to-HD button in the image viewer. When AppConfig allows the HD button, it
 * opens PdfViewerActivity with the volume id, the document, the current page and viewer type "HD".
 * It then finishes this activity, so back does not return to the image view. When the HD button is
 * not allowed, it shows the switch-HD dialog instead.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.AppConfig;

class ImageViewerSwitchHdClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerSwitchHdClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.getInstance().getShowHdButton()) {
            Intent intent = new Intent(activity.context, PdfViewerActivity.class);
            intent.putExtra("volume_id", activity.document.getVolumeId());
            intent.putExtra("document", activity.document);
            intent.putExtra("current_page_no", activity.currentPage);
            intent.putExtra("viewer_type", "HD");
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        activity.showSwitchHdDialog();
    }
}
