/*
 * Click handler that switches the activity's top bar into annotation mode.
 */
package com.android.viewerlib;

import android.view.View;

class AnnotModeClickListener implements View.OnClickListener {
	final MuPDFActivity activity;
	
	AnnotModeClickListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        activity.topBarMode = MuPDFActivity.TopBarMode.Annot;
        // The enum ordinal picks the switcher child, so the child order must follow the TopBarMode
        // declaration order.
        activity.topBarSwitcher.setDisplayedChild(activity.topBarMode.ordinal());
    }
}
