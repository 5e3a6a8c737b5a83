/*
 * Opens the image viewer for the same document and page, and closes the PDF viewer. It runs the
 * same sequence as PdfOpenImageViewerListener: an optional toast when not in preview mode, two
 * broadcasts, the new activity, then cleanup.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.viewerlib.constants.BroadcastActions;

class PdfPreviewClickListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfPreviewClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		if (!(activity.isPreview)) {
			Toast.makeText(
					activity.currentActivity,
					"Pages will not be downloaded for offline reading in light version ",
					Toast.LENGTH_LONG).show();
		}
		// VIEWER_ACTION is sent through the activity and HD_VIEWER_ACTION through its context
		// field, both before the image viewer starts.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BroadcastActions.VIEWER_ACTION);
		activity.sendBroadcast(broadcastIntent);
		Intent broadcastIntent_HD = new Intent();
		broadcastIntent_HD.setAction(BroadcastActions.HD_VIEWER_ACTION);
		activity.context.sendBroadcast(broadcastIntent_HD);

		Intent intent1 = new Intent(activity.currentActivity,
				ImageViewerActivity.class);
		intent1.putExtra("document", activity.document);
		intent1.putExtra("current_page_no", activity.currentPageNo);
		
		intent1.putExtra("is_preview", activity.isPreview);
		intent1.putExtra("show_HD_switch_dialog", false);
		activity.startActivity(intent1);
		// The core reference and the page views are dropped before finish(), so nothing from the
		// PDF viewer stays attached.
		activity.viewerCore = null;
		activity.pageContainer.removeAllViews();
		activity.finish();
	
		

	}

}
