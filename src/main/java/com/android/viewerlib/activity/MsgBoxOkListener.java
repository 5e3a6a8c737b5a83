/*
 * OK button handler for Dialog_MsgBoxActivity. It finishes the activity held in the dialogActivity
 * field, which closes the message box screen.
 */
package com.android.viewerlib.activity;

import android.content.DialogInterface;

class MsgBoxOkListener implements
		android.content.DialogInterface.OnClickListener {
	final Dialog_MsgBoxActivity activity;

	MsgBoxOkListener(Dialog_MsgBoxActivity dialog_msgboxactivity) {
		activity = dialog_msgboxactivity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.dialogActivity.finish();

	}

}
