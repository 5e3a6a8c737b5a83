/*
 * Exit dialog handler that saves the document only on the positive button, then finishes the
 * activity for any button.
 */
package com.android.viewerlib;

import android.content.DialogInterface;

class SaveOnExitListener implements DialogInterface.OnClickListener {
	final MuPDFActivity activity;

	SaveOnExitListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            activity.core.save();

        activity.finish();
    }
}
