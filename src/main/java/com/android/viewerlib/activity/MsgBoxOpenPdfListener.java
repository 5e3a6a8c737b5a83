/*
 * Message-box button handler that opens PdfViewerActivity in HD mode for the given volume id and
 * then finishes the message box activity.
 */
package com.android.viewerlib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class MsgBoxOpenPdfListener implements
		android.content.DialogInterface.OnClickListener {
	final Dialog_MsgBoxActivity activity;
	final String volumeId;
	final Context context;

	MsgBoxOpenPdfListener(Dialog_MsgBoxActivity dialog_msgboxactivity,
			Context vContext, String vId) {
		activity = dialog_msgboxactivity;
		volumeId = vId;
		context = vContext;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The viewer is started from the supplied context. Only the volume id and viewer type are
		// passed, so no document or page number goes with it.
		Intent intent = new Intent(context, PdfViewerActivity.class);
		intent.putExtra("volume_id", volumeId);
		intent.putExtra("viewer_type", "HD");
		context.startActivity(intent);
		activity.dialogActivity.finish();

	}

}
