/*
 * Renders the zoomed patch of a PageView in the background and shows it, retrying when no bitmap
 * comes back. renderPatch publishes the patch area and size to ClipDisplayState, then has
 * PdfPageRenderer render that area at that size. onPatchRendered then either starts a retry
 * through RetryRunnable or stores the patch geometry on the view and lays patchImage over
 * patchArea.
 */
package com.android.viewerlib.pages;

import android.graphics.Bitmap;

import com.android.viewerlib.clips.ClipDisplayState;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.TrackedAsyncTask;

class PatchRenderTask extends TrackedAsyncTask {

	final PageView pageView;

	PatchRenderTask(PageView pageView) {
		this.pageView = pageView;
	}

	protected PatchResult renderPatch(PatchResult... params) {

		Logger.logDebug("com.ralvotor.app.v3.viewer.PageView safeExecute doInBackground ");
		Logger.logTrace("com.ralvotor.app.v3.viewer.PageView", " setScale v[0] .patchArea.left "
				+ params[0].patchArea.left);
		Logger.logTrace("com.ralvotor.app.v3.viewer.PageView", " setScale v[0] .patchArea.top "
				+ params[0].patchArea.top);
		Logger.logTrace("com.ralvotor.app.v3.viewer.PageView", " setScale v[0] .patchViewSize.x "
				+ params[0].patchSize.x);
		Logger.logTrace("com.ralvotor.app.v3.viewer.PageView", " setScale v[0] .patchViewSize.y "
				+ params[0].patchSize.y);
		// Shared static state, set before rendering so it describes the patch now being drawn.
		ClipDisplayState.clipBounds = params[0].patchArea;
		ClipDisplayState.clipSize = params[0].patchSize;

		Bitmap hqBitmap = PdfPageRenderer.renderPage(pageView.context, pageView.pageNum, params[0].patchArea, params[0].patchSize);

		params[0].bitmap = hqBitmap;

		return params[0];
	}

	protected void onPatchRendered(PatchResult result) {

		Logger.logDebug("com.ralvotor.app.v3.viewer.PageView safeExecute onPostExecute ");

		// A null bitmap is retried up to 27 times, as retryCount starts at 1. The retry runs on a
		// new thread, so the 200 ms sleep and the re-request do not block this thread.
		if (result.bitmap == null && pageView.retryCount < 28) {
			// The count lives on the PageView, so it builds up across every patch task of that
			// view.
			pageView.retryCount += 1;
			// The view's patchArea and patchSize are not updated on this path. updatePatch
			// therefore renders again unless they already hold this exact patch from an earlier
			// success.
			Thread runThread = new Thread(new RetryRunnable(this));
			runThread.start();
		} else {
			Logger.logDebug("com.ralvotor.app.v3.viewer.PageView safeExecute onPostExecute not running again");

			// Also reached when retries run out with a null bitmap, in which case the patch image
			// is cleared.
			pageView.patchSize = result.patchSize;
			pageView.patchArea = result.patchArea;

			pageView.patchImage.setImageBitmap(result.bitmap);
			// Placed at once, because onLayout positions patchImage only while patchSize matches
			// the view size.
			pageView.patchImage.layout(pageView.patchArea.left,
					pageView.patchArea.top, pageView.patchArea.right,
					pageView.patchArea.bottom);
			pageView.invalidate();

		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		// updatePatch passes one PatchResult whose bitmap is null; only params[0] is used.
		return renderPatch((PatchResult[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPatchRendered((PatchResult) result);
	}

}
