/*
 * Dialog button handler that closes the activity whichever button was pressed, because the button
 * index is ignored.
 */
package com.android.viewerlib;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final MuPDFActivity activity;
	
	FinishOnClickListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
