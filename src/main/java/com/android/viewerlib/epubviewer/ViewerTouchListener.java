package com.android.viewerlib.epubviewer;

import android.view.MotionEvent;
import android.view.View;

/** Forwards touch events to the activity's touch handler without consuming them. */
class ViewerTouchListener implements View.OnTouchListener {
    /**
     * Lets the activity see every touch while the view still handles it normally.
     */
    final EpubViewerActivity activity;

    ViewerTouchListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.touchHandler.handleTouch(event);
        // Returning false means the event is not consumed, so scrolling and taps still reach the
        // view.
        return false;
    }
}
