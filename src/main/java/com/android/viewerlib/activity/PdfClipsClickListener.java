/*
 * Clips button handler that opens ClipsActivity for the viewer's volume, passed as the "v_id"
 * extra. The PDF viewer is not finished.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.clips.ClipsActivity;

class PdfClipsClickListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfClipsClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.currentActivity, ClipsActivity.class);
		intent.putExtra("v_id", activity.volumeId);
		activity.startActivity(intent);

	}

}
