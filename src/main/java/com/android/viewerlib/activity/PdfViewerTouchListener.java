/*
 * Blocks touches on the view it is attached to while the viewer is locked. When lockState is
 * "UnLock", it returns false so the view handles the touch normally. Otherwise it shows the locked
 * message and returns true, which consumes the event.
 */
package com.android.viewerlib.activity;

import android.view.MotionEvent;
import android.view.View;

class PdfViewerTouchListener implements View.OnTouchListener {
    final PdfViewerActivity activity;

    PdfViewerTouchListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.lockState.equals("UnLock")) {
            return false;
        }
        activity.showLockedMessage();
        return true;
    }
}
