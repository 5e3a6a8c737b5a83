package com.android.viewerlib.utility;

import android.view.View;

import com.android.viewerlib.g.Helper;

class LaterClickListener implements View.OnClickListener {
    final RateDialogManager outer;

     LaterClickListener (RateDialogManager me) {
        outer = me;
    }

	@Override
	public void onClick(View v) {
		// Logs the tap, resets the reminder counters, then dismisses the dialog.
		Helper.writeLog(outer.context, "rate-app", "later", "RateScreen",0);
		outer.remindLater();
        outer.dialog.dismiss();
	}	
}
