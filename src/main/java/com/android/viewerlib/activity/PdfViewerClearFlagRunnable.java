/*
 * Clears the window flag with bitmask value 128 from PdfViewerActivity's window each time it runs.
 */
package com.android.viewerlib.activity;

class PdfViewerClearFlagRunnable implements Runnable {
    final PdfViewerActivity activity;

    PdfViewerClearFlagRunnable(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(128);
    }
}
