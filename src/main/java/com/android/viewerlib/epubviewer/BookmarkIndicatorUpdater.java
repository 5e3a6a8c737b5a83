/*
 * Runs in a loop on the activity's handler. Each pass finds the bookmark, if any, near the scroll
 * position and shares its index through the static selectedBookmark, which the remove flow reads.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.widget.SeekBar;

import com.android.viewerlib.R;

/**
 * Periodic UI refresher for the bookmark state.  Reads the reader's current page/scroll position,
 * updates the progress slider and bookmark icon, then reschedules itself through the handler.
 */
class BookmarkIndicatorUpdater implements Runnable {
    final EpubViewerActivity activity;

    BookmarkIndicatorUpdater(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bookmarkButton.setVisibility(View.INVISIBLE);
        // Each pass starts with no selection, so the button stays hidden and the index stays -1
        // unless a bookmark matches below.
        EpubViewerActivity.selectedBookmark = -1;

        int readerPage = activity.reader.get_current_page();
        // The reader returns -1 when no page is known, so the last known page is kept.
        if (readerPage != -1) {
            EpubViewerActivity.currentPage = readerPage;
        }

        SeekBar progressBar = ((SeekBar) activity.findViewById(R.id.sb_readingstatus));
        if (null != EpubViewerActivity.pages) {
            // This is the percent through the book: page 3 of 12 gives 3/12*100 = 25.
            progressBar.setProgress(Math.round((float) EpubViewerActivity.currentPage / EpubViewerActivity.pages.size() * 100));
        }
        double currentPosition = activity.reader.get_scroll_percent();
        for (int i = 0; i < activity.bookmarks.size(); i++) {
            // A bookmark matches when the position lies within its length on either side of it:
            // with position 40 and length 5, 35 to 45 matches. Later matches overwrite earlier
            // ones, so the last matching index wins.
            if ((currentPosition <= activity.bookmarks.get(i).getPosition() + activity.bookmarks.get(i).getLength()) &&
                    (currentPosition >= activity.bookmarks.get(i).getPosition())) {
                activity.bookmarkButton.setVisibility(View.VISIBLE);
                EpubViewerActivity.selectedBookmark = i;
            } else if ((currentPosition >= activity.bookmarks.get(i).getPosition() - activity.bookmarks.get(i).getLength()) &&
                    (currentPosition <= activity.bookmarks.get(i).getPosition())) {
                activity.bookmarkButton.setVisibility(View.VISIBLE);
                EpubViewerActivity.selectedBookmark = i;
            }
        }
        // Reschedules every 100 ms. The loop stops only when a caller removes this runnable from
        // the handler.
        activity.handler.postDelayed(this, 100);
    }
}
