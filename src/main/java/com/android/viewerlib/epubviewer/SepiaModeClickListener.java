/*
 * Switches to sepia mode: changemode gets 2, readingMode becomes "sepia" and only the sepia
 * indicator is shown. The click is then logged.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

import com.android.viewerlib.g.Helper;

/** Sepia reading mode control — switches the webview theme and marks the button selected. */
class SepiaModeClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    SepiaModeClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl("javascript:changemode(2)");
        activity.readingMode = "sepia";
        // Hiding the normal and night indicators with GONE leaves exactly one of the three mode
        // marks visible.
        activity.normalModeIndicator.setVisibility(View.GONE);
        activity.nightModeIndicator.setVisibility(View.GONE);
        activity.sepiaModeIndicator.setVisibility(View.VISIBLE);
        Helper.writeLog(activity.context,"ev-mode : "+"sepia","clicked","EpubViewerActivity",0);
    }
}
