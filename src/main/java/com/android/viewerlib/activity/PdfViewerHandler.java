/*
 * Handler holding PdfViewerActivity whose handleMessage ignores every message, so sent messages
 * have no effect; Runnables posted to it still run, because they bypass handleMessage.
 */
package com.android.viewerlib.activity;

import android.os.Handler;
import android.os.Message;

class PdfViewerHandler extends Handler {
    final PdfViewerActivity activity;

    PdfViewerHandler(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
    }
}
