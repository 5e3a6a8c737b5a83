/*
 * Captures the region selected in clip mode. With a network connection it logs the click and reads
 * the selection rectangle from the selection view. When ClipDisplayState holds clip bounds, it
 * maps that rectangle into fractions of the full clip size using the scale factors given at
 * construction. It then hands the rectangle to captureClip. Without a connection it shows a
 * message instead.
 */
package com.android.viewerlib.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.android.viewerlib.clips.ClipDisplayState;
import com.android.viewerlib.g.Helper;

class PdfViewerClipCaptureClickListener implements View.OnClickListener {
    final PdfViewerActivity activity;
    /**
     * Multiplier applied to selection x coordinates before the clip-bounds left offset is added.
     */
    final int scaleX;
    /**
     * Multiplier applied to selection y coordinates before the clip-bounds top offset is added.
     */
    final int scaleY;

    /**
     * The two constructor arguments become scaleX and scaleY, in that order.
     */
    PdfViewerClipCaptureClickListener(PdfViewerActivity activity, int i, int i2) {
        this.activity = activity;
        scaleX = i;
        scaleY = i2;
    }

    @Override
    public void onClick(View v) {
        if (Helper.isNetworkAvailable(activity.appContext)) {
            if (Helper.isNetworkAvailable(activity.appContext)) {
                Helper.writeLog(activity.appContext, "clip_capture", "clicked", "PdfViewerActivity", 0);
                RectF rectF = activity.clipSelectionView.getActualRect();
                float X1 = rectF.left;
                float Y1 = rectF.top;
                float X2 = rectF.right;
                float Y2 = rectF.bottom;
                Rect clipBounds = ClipDisplayState.clipBounds;
                Point clipSize = ClipDisplayState.clipSize;
                // Convert the selection into fractions of the clip size
                if (clipBounds != null) {
                    // Example: bounds.left 100, scaleX 2, X1 50 and clipSize.x 1000 give (100 +
                    // 2*50) / 1000 = 0.2. The right, top and bottom edges follow the same pattern
                    // on their own axes.
                    rectF.left = (clipBounds.left + (((float) scaleX) * X1)) / ((float) clipSize.x);
                    rectF.right = (clipBounds.left + (((float) scaleX) * X2)) / ((float) clipSize.x);
                    rectF.top = (clipBounds.top + (((float) scaleY) * Y1)) / ((float) clipSize.y);
                    rectF.bottom = (clipBounds.top + (((float) scaleY) * Y2)) / ((float) clipSize.y);
                }
                // When there are no clip bounds, the selection reaches captureClip unconverted,
                // still in the selection view's own coordinates.
                activity.captureClip(rectF);
                return;
            }
            activity.showMessage("Sorry, no internet connectivity.");
            return;
        }
        activity.showMessage("No Network");
    }
}
