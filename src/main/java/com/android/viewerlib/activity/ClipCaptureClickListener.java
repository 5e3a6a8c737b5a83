/*
 * Handles the clip-capture button. Offline it only shows a message. Online it logs the click,
 * takes the selection rectangle from the activity's selection view, maps it to fractions of the
 * full page using the static clip bounds and size in ClipDisplayState, and passes it to
 * captureClip.
 */
package com.android.viewerlib.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.android.viewerlib.clips.ClipDisplayState;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class ClipCaptureClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;
	/**
	 * These multiply selection-view units into page pixels, one for x edges and one for y edges.
	 */
	final int scaleX;
	final int scaleY;

	ClipCaptureClickListener(ImageViewerActivity imagevieweractivity,
			int scaleX, int scaleY) {
		activity = imagevieweractivity;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void onClick(View v) {
		if (!Helper.isNetworkAvailable(activity.context)) {
			activity.showMessage("No Network");
		} else {
			Logger.logDebugTag(
					"com.android.viewerlib.activity.ImageViewerActivity",
					" clip capture clicked");
			Helper.writeLog(activity.context, "clip_capture", "clicked",
					"ImageViewerActivity", 0 );
			RectF r = activity.clipSelectionView.getActualRect();
			// The four edges are copied out because the fields of r are overwritten below.
			float left = r.left;
			float top = r.top;
			float right = r.right;
			float bottom = r.bottom;

			Rect startRect = ClipDisplayState.clipBounds;
			// clipSize is read without a null check, so it must be set whenever clipBounds is.
			Point endPoint = ClipDisplayState.clipSize;
			// Convert the selection into fractions of the full page size
			if (startRect != null) {
				float sl = startRect.left;
				r.left = (sl + left * scaleX) / endPoint.x;
				r.right = (startRect.left + right * scaleX) / endPoint.x;
				r.top = (startRect.top + top * scaleY) / endPoint.y;
				r.bottom = (startRect.top + bottom * scaleY) / endPoint.y;
			}
			activity.captureClip(r);
		}

	}

}
