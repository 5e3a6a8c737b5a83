/*
 * Click handler that flips edit mode by passing the negated current flag to setEditMode.
 */
package com.android.viewerlib;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
	final MuPDFActivity activity;
	
	EditToggleClickListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.setEditMode(!activity.editMode);
    }
}
