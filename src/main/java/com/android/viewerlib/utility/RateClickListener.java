package com.android.viewerlib.utility;

import android.view.View;

import com.android.viewerlib.g.Helper;

class RateClickListener implements View.OnClickListener {
    final RateDialogManager outer;

     RateClickListener(RateDialogManager me) {
        outer = me;
    }

	@Override
	public void onClick(View v) {
		// Logs the tap before leaving for the market listing, then dismisses the dialog.
		Helper.writeLog(outer.context, "rate-app", "now", "RateScreen",0);
            outer.openMarket();
            outer.dialog.dismiss();
	}	
}
