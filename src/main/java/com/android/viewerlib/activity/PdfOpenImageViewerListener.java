/*
 * Switches from the PDF viewer to the image viewer for the same document and page. It first shows
 * a toast when the viewer is not in preview mode, then follows the same steps as
 * PdfClipsOpenListener, but holds the activity directly.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.viewerlib.constants.BroadcastActions;

class PdfOpenImageViewerListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfOpenImageViewerListener(PdfViewerActivity pdfvieweractivity) {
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
		// Both broadcasts go out before the new activity starts: VIEWER_ACTION through the
		// activity and HD_VIEWER_ACTION through its context field.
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
		// The image viewer is opened with its HD switch dialog turned off.
		intent1.putExtra("show_HD_switch_dialog", false);
		activity.startActivity(intent1);
		// The core reference and the page views are cleared, then finish() removes the PDF viewer
		// from the back stack.
		activity.viewerCore = null;
		activity.pageContainer.removeAllViews();
		activity.finish();
	
		

	}

}
