/*
 * The slider works in percent of the pages list. While the user drags, the updater loop and the
 * page's timeout interval are paused so neither moves the reader. On release, the chosen chapter
 * is loaded and both are restarted.
 */
package com.android.viewerlib.epubviewer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.utility.Logger;

/**
 * Drives the page slider. Updates the title label while dragging and, on release, navigates the
 * webview to the chapter at the stopped location.
 */
class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EpubViewerActivity activity;
    /**
     * Holds the last reported progress for onStopTrackingTouch, which receives no progress value.
     */
    int progress;

    PageSeekBarListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView titleLabel = (TextView) activity.findViewById(R.id.tv_title);
        this.progress = progress;
        // For a drag, progress 37 with 20 pages gives round(7.4) = 7. Progress 0 would give 0, so
        // the result is clamped to 1. Changes not made by the user show the current page instead.
        int page = fromUser ? Math.max(Math.round(((float) progress / 100) * EpubViewerActivity.pages.size()), 1) : EpubViewerActivity.currentPage;
        // Titles under 22 characters are shown whole; longer ones are cut to 20 characters plus
        // "..".
        if (EpubViewerActivity.pages.get(page - 1).getTitle().length() < 22) {
            titleLabel.setText(EpubViewerActivity.pages.get(page - 1).getTitle());
        } else {
            titleLabel.setText(EpubViewerActivity.pages.get(page - 1).getTitle().substring(0, 20) + "..");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeCallbacks(activity.bookmarkUpdater);
        activity.webView.loadUrl("javascript:clearInterval(timeout)");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EpubViewerActivity.currentPage = Math.max(Math.round(((float) progress / 100) * EpubViewerActivity.pages.size()), 1);
        String location = "javascript:(function(){window.location.href='"
                + EpubViewerActivity.pages.get(EpubViewerActivity.currentPage - 1).fileName
                + "'})();";
        activity.webView.loadUrl(location);
        Logger.logDebugTag(EpubViewerActivity.TAG,
                " onStopTrackingTouch() location " + location);
        // Restarts navigate() every 100 ms and the bookmark updater after 2 s, undoing what
        // onStartTrackingTouch paused.
        activity.webView.loadUrl("javascript:timeout=setInterval('navigate()',100);");
        activity.handler.postDelayed(activity.bookmarkUpdater, 2000);
    }
}
