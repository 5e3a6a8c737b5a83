/*
 * Switches back to normal mode: changemode is called with 0, readingMode becomes "normal" and the
 * normal indicator is the only one shown.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

import com.android.viewerlib.g.Helper;

/** Normal reading mode control — resets webview theme and marks the button selected. */
class NormalModeClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    NormalModeClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode listeners use 0, 1 and 2 for normal, night and sepia, and each one rewrites all
        // three indicators.
        activity.webView.loadUrl("javascript:changemode(0)");
        activity.readingMode = "normal";
        activity.normalModeIndicator.setVisibility(View.VISIBLE);
        activity.nightModeIndicator.setVisibility(View.GONE);
        activity.sepiaModeIndicator.setVisibility(View.GONE);
        Helper.writeLog(activity.context,"ev-mode : "+"normal","clicked","EpubViewerActivity",0);
    }
}
