/*
 * Switches from the PDF viewer to the image viewer for the same document and page. It reaches the
 * activity through a PdfViewerOwnerHolder.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.constants.BroadcastActions;

class PdfClipsOpenListener implements View.OnClickListener {
	final PdfViewerActivity.PdfViewerOwnerHolder owner;

	PdfClipsOpenListener(PdfViewerActivity.PdfViewerOwnerHolder pdfviewerowner) {
		super();
		owner = pdfviewerowner;
		
	}

	@Override
	public void onClick(View v) {
		// Before the new activity starts, two broadcasts go out: VIEWER_ACTION through the
		// activity and HD_VIEWER_ACTION through its context field.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BroadcastActions.VIEWER_ACTION);
		owner.activity.sendBroadcast(broadcastIntent);

		Intent broadcastIntent_HD = new Intent();
		broadcastIntent_HD.setAction(BroadcastActions.HD_VIEWER_ACTION);
		owner.activity.context.sendBroadcast(broadcastIntent_HD);

		Intent intent1 = new Intent(owner.activity.currentActivity,
				ImageViewerActivity.class);
		intent1.putExtra("document", owner.activity.document);
		intent1.putExtra("current_page_no", owner.activity.currentPageNo);
		
		// The preview flag is carried over, and the image viewer is told not to show its HD switch
		// dialog.
		intent1.putExtra("is_preview", owner.activity.isPreview);
		intent1.putExtra("show_HD_switch_dialog", false);
		owner.activity.startActivity(intent1);
		// The core reference and the page views are cleared before finish(), so the PDF viewer
		// leaves the back stack with no pages attached.
		owner.activity.viewerCore = null;
		owner.activity.pageContainer.removeAllViews();
		owner.activity.finish();
		

			
	}

}
