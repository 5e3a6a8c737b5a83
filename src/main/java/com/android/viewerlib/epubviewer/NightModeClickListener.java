/*
 * Switches to night mode: it calls the page's changemode script with 1, records "night" in
 * readingMode and leaves only the night indicator visible.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;

import com.android.viewerlib.g.Helper;

/** Night reading mode control — switches the webview theme and marks the button selected. */
class NightModeClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    NightModeClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl("javascript:changemode(1)");
        activity.readingMode = "night";
        // Setting the other two indicators to GONE keeps exactly one of the three mode buttons
        // marked.
        activity.normalModeIndicator.setVisibility(View.GONE);
        activity.nightModeIndicator.setVisibility(View.VISIBLE);
        activity.sepiaModeIndicator.setVisibility(View.GONE);
        Helper.writeLog(activity.context, "ev-mode : " + "night", "clicked", "EpubViewerActivity", 0);
    }
}
