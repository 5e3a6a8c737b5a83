/*
 * Maps slider progress to a page index: dragging only updates the control text, and the document
 * jumps to the page when the touch is released.
 */
package com.android.viewerlib;

import android.widget.SeekBar;

class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MuPDFActivity activity;
	
	PageSeekBarListener(MuPDFActivity activity) {
        super();
        this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Rounds to the nearest page; with resolution 20 and progress 49, (49+10)/20 = 2.
		int req = (progress + activity.pageSliderResolution/2) / activity.pageSliderResolution;
		activity.setControlText(req);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.docView.setDisplayedViewIndex((seekBar.getProgress()+activity.pageSliderResolution/2)/activity.pageSliderResolution);
	}
}
