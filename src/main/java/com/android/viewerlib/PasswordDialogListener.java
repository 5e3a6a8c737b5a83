/*
 * Password dialog handler: a correct password opens the document with the stored bundle, and a
 * wrong one asks again with the same bundle.
 */
package com.android.viewerlib;

import android.content.DialogInterface;
import android.os.Bundle;

class PasswordDialogListener implements DialogInterface.OnClickListener {
	final MuPDFActivity activity; 
	final Bundle bundle;

	PasswordDialogListener(MuPDFActivity activity, Bundle bundle) {
		super();
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.core.authenticatePassword(activity.passwordView.getText().toString())) {
			activity.showDocument(bundle);
		} else {
			activity.requestPassword(bundle);
		}
	}
}
