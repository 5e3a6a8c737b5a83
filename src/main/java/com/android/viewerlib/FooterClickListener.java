/*
 * Click handler that forwards footer clicks to the activity's onFooterClick, whichever view was
 * clicked.
 */
package com.android.viewerlib;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final MuPDFActivity activity;
	
	FooterClickListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        activity.onFooterClick();
    }
}
