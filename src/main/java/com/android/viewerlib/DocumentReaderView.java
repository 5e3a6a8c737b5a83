package com.android.viewerlib;

import android.content.Context;

import com.artifex.mupdfdemo.MuPDFReaderView;

/**
 * 
 * MuPDFReaderView extension that reports document events to MuPDFActivity.
 */

class DocumentReaderView extends MuPDFReaderView {
	final MuPDFActivity activity;
	
	/**
	 * DocumentReaderView constructor
	 * @param activity
	 * @param context
	 */
	DocumentReaderView(MuPDFActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

    /**
     * Call once per doc motion
     */
    @Override
    protected void onDocMotion() {
    	activity.hideButtons();
    }

    /**
     * Call when user moves to a page
     */
    @Override
    protected void onMoveToChild(int i) {
        // There is no document yet, so the labels and slider are left unchanged.
        if (activity.core == null)
            return;
        // The page label is 1-based. For example, index 0 of 12 pages shows "1 / 12".
        activity.pageNumberView.setText(String.format("%d / %d", i + 1,
         		activity.core.countPages()));
        // With 10 pages and resolution 20, max is 180 and page index 3 sets progress to 60.
        activity.pageSlider.setMax((activity.core.countPages() - 1) * activity.pageSliderResolution);
        activity.pageSlider.setProgress(i * activity.pageSliderResolution);
        super.onMoveToChild(i);
    }

    /**
     * Call when single tap happens
     */
    @Override
    protected void onTapMainDocArea() {
        if (!activity.buttonsVisible) {
            activity.showButtons();
        } else {
            // Tapping hides the controls only in Main mode, so other top bar modes stay open.
            if (activity.topBarMode == MuPDFActivity.TopBarMode.Main) {
                activity.hideButtons();
            }
        }
    }

}
