package com.android.viewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Message box started from a broadcast ("volume_id" extra): OK closes it, Open reads the volume in
 * the PDF viewer.
 */
public class Dialog_MsgBoxActivity extends Activity {

	Activity dialogActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogActivity = this;
		String volumeId = getIntent().getStringExtra("volume_id");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Download");
		builder.setMessage("Your issue is ready to read.");
		builder.setPositiveButton("OK", new MsgBoxOkListener(this));
		if (volumeId != null) {
			builder.setNegativeButton("Open", new MsgBoxOpenPdfListener(this, this, volumeId));
		}
		// Closing the box any other way also closes this screen.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}
}
