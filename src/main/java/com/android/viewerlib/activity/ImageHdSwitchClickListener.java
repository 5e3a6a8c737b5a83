/*
 * Switch-to-HD button. When AppConfig allows the HD button, it reopens the same document and page
 * in PdfViewerActivity and closes the image viewer. Otherwise it shows the activity's HD switch
 * dialog.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.AppConfig;

class ImageHdSwitchClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	ImageHdSwitchClickListener(ImageViewerActivity imagevieweractivity) {
		activity = imagevieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.getInstance().getShowHdButton()) {
			Intent intent1 = new Intent(activity.currentActivity,
					PdfViewerActivity.class);
			// The extras carry the volume id, the document and the current page, so the PDF viewer
			// can open where the reader was.
			intent1.putExtra("volume_id", activity.document.getVolumeId());
			intent1.putExtra("document", activity.document);
			intent1.putExtra("current_page_no", activity.currentPageNo);
			intent1.putExtra("viewer_type", "HD");
			activity.startActivity(intent1);
			// finish() takes the image viewer off the back stack.
			activity.finish();
		} else {
			activity.showHdSwitchDialog();
		}
	}

}
