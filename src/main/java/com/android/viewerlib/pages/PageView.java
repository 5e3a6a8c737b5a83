package com.android.viewerlib.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.ClipDisplayState;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.TrackedAsyncTask;

/**
 * <code> PageView </code> represents the custom view that will be accommodating
 * the PDF page
 * <p/>
 * When the page is zoomed, a high quality patch of the visible area is
 * rendered on top of the page image.
 * <p/>
 */

public abstract class PageView extends ViewGroup {

	/**
	 * Handler created on the constructing thread; it is not used by any method of this class.
	 */
	private final Handler _loadHandler = new Handler();

	protected int page;
	protected Point pageSize;

	final Context context;
	private Point viewSize;

	private TrackedAsyncTask<Void, Void, Void> renderTask;

	private TrackedAsyncTask<PatchResult, Void, PatchResult> patchTask;
	private float scale;

	ImageView pageImage;

	Bitmap pageBitmap;
	ImageView patchImage;
	Rect patchArea;
	Point patchSize;

	private boolean linkHighlighting;
	private View overlayView;
	private RectF[] searchBoxes;

	private boolean blank;

	private boolean pending = false;

	private final String TAG = "com.ralvotor.app.v3.viewer.PageView";
	private PluginDownloadReceiver pluginReceiver;

	Bitmap sourceBitmap;

	private boolean clearBitmap;

	protected float scaleFactor;

	int pageNum;

	protected int retryCount = 1;

	private PluginView pluginView;

	private PdfViewerActivity activity;

	/**
	 * The bitmap passed in is later shown as-is by PageBitmapTask, so this view shares it rather
	 * than drawing its own.
	 */
	public PageView(Context context, Bitmap bitmap, int pageNum, Point viewSize) {
		super(context);
		this.context = context;
		this.viewSize = viewSize;
		sourceBitmap = bitmap;
		this.pageNum = pageNum;
		setBackgroundColor(Color.WHITE);
		clearBitmap = false;
		retryCount = 1;
		// The plugin receiver is only registered when the current volume has items, so pages of an
		// empty volume never pick up plugin downloads.
		if (CurrentVolume.getItems() != null
				&& CurrentVolume.getItems().size() > 0) {
			registerPluginReceiver();
		}
	}

	private void registerPluginReceiver() {
		pluginReceiver = new PluginDownloadReceiver();
		context.registerReceiver(pluginReceiver, new IntentFilter(
				BroadcastActions.PLUGIN_DOWNLOADED_ACTION));
	}

	/**
	 * Stops any running rendering and clears the page.
	 */
	public void reset() {
		if (renderTask != null) {
			renderTask.cancel(true);
			renderTask = null;
		}

		if (patchTask != null) {
			patchTask.cancel(true);
			patchTask = null;
		}

		blank = true;

		page = 0;
		// The view size stands in for the page size until renderPage computes the real one, so
		// onMeasure always has a size to report.
		if (pageSize == null) {
			pageSize = viewSize;
		}

		if (pageImage != null) {
			pageImage.setImageBitmap(null);
		}
		// The sourceBitmap is shared with the caller, which recycles it; only a bitmap of this view's
		// own is recycled here.
		if (pageBitmap != null && pageBitmap != sourceBitmap) {
			pageBitmap.recycle();
		}
		pageBitmap = null;
		if (patchImage != null) {
			patchImage.setImageBitmap(null);
		}
	}

	/**
	 * Like reset, but it keeps the page number and leaves pageBitmap unrecycled, so a later render
	 * can reuse the same page.
	 */
	public void resetToPage(int pageNo) {
		if (renderTask != null) {
			renderTask.cancel(true);
			renderTask = null;
		}

		if (patchTask != null) {
			patchTask.cancel(true);
			patchTask = null;
		}

		blank = true;
		page = pageNo;
		if (pageSize == null) {
			pageSize = viewSize;
		}

		if (pageImage != null) {
			pageImage.setImageBitmap(null);
		}
		if (patchImage != null) {
			patchImage.setImageBitmap(null);
		}
	}

	/**
	 * First render the actual bitmap and load it into the view. later check for
	 * plugins and then load them
	 * 
	 * @param pageNo
	 * @param pageSizeF
	 */
	public void renderPage(int pageNo, PointF pageSizeF) {

		if (renderTask != null) {
			renderTask.cancel(true);
			renderTask = null;
		}

		blank = false;
		page = pageNo;
		if (pageImage == null) {

			pageImage = new OpaqueImageView(context);
			pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			addView(pageImage);
		}

		// Fits the page inside the view while keeping its aspect ratio. Example: view 1080x1920
		// and page 600x800 give min(1.8, 2.4) = 1.8, so the page becomes 1080x1440.
		scaleFactor = Math
				.min(viewSize.x / pageSizeF.x, viewSize.y / pageSizeF.y);

		Point pageSizeP = new Point((int) (pageSizeF.x * scaleFactor),
				(int) (pageSizeF.y * scaleFactor));

		pageSize = pageSizeP;

		// Only when clearBitmap is set is the old bitmap dropped before the new render starts.
		if (clearBitmap) {
			pageImage.setImageBitmap(null);
			pageBitmap = null;
		}

		if (pageBitmap != null
				&& pageBitmap.getWidth() == pageSizeP.x
				&& pageBitmap.getHeight() != pageSizeP.y) {
		}
		// Any earlier render task was cancelled above, so only one PageBitmapTask runs at a time.
		renderTask = new PageBitmapTask(this);
		renderTask.executeSafely();

		// check for plugins also
		Logger.logDebugTag(TAG, " adding plugin view 1 ");
		// A new PluginView replaces the last one. This relies on the activity reference having
		// been set beforehand.
		removeView(pluginView);
		pluginView = new PluginView(activity, pageNum);
		addView(pluginView);
		requestLayout();
	}

	/**
	 * Calculates the visible part of the page and, when zoomed, renders a
	 * high quality patch of it and adds it to the view
	 */
	public void updatePatch() {

		// The view's bounds are in parent coordinates. Once zoomed, they grow beyond pageSize and
		// can start at negative offsets.
		Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
		// Equal sizes mean no zoom. The shared clip bounds are then cleared so other code stops
		// using the last patch.
		if (viewArea.width() == pageSize.x && viewArea.height() == pageSize.y) {
			// Not zoomed in
			ClipDisplayState.clipBounds = null;

		} else {
			// add hq only when zoomed
			Point patchViewSize = new Point(viewArea.width(), viewArea.height());

			Rect patchViewArea = new Rect(0, 0, viewSize.x, viewSize.y);
			Logger.logDebug(TAG + " addHq patchArea.top "
					+ patchViewArea.top);

			// The patch covers only the part of the zoomed page that lies inside the screen. If
			// nothing overlaps, no patch is rendered.
			if (patchViewArea.intersect(viewArea)) {

				// Converts the visible rectangle into this view's own coordinates, which are what
				// patchImage.layout expects.
				patchViewArea.offset(-viewArea.left, -viewArea.top);

				// patchArea and patchSize are only set once a patch has finished, so an identical
				// request while a task is still running is not caught here.
				if (patchViewArea.equals(patchArea)
						&& patchViewSize.equals(patchSize)) {
					// don't bother redoing the hq render as same as last
					return;
				}

				if (patchTask != null) {
					patchTask.cancel(true);
					patchTask = null;
				}

				if (patchImage == null) {
					patchImage = new OpaqueImageView(context);
					patchImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

					addView(patchImage);
					// Keeps plugin hotspots above the newly added patch image.
					if (pluginView != null)
						pluginView.bringToFront();
				}

				patchTask = new PatchRenderTask(this);
				patchTask.executeSafely(new PatchResult[] { new PatchResult(
						null, patchViewSize, patchViewArea) });
			}
		}
	}

	public void clearPatch() {
		if (patchTask != null) {
			patchTask.cancel(true);
			patchTask = null;
		}
		patchSize = null;
		patchArea = null;
		if (patchImage != null) {
			patchImage.setImageBitmap(null);
		}
	}

	public int getPage() {
		return page;
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		int width = right - left;
		int height = bottom - top;

		if (pageImage != null) {
			pageImage.layout(0, 0, width, height);
		}
		if (overlayView != null) {
			overlayView.layout(0, 0, width, height);
		}

		if (pluginView != null)
			pluginView.layout(0, 0, width, height);

		// A stored patch is valid only for the exact size it was rendered at. Any resize drops it
		// until updatePatch runs again.
		if (patchSize != null) {
			if (patchSize.x != width || patchSize.y != height) {
				// Zoomed since patch was created
				patchSize = null;
				patchArea = null;
				if (patchImage != null) {
					patchImage.setImageBitmap(null);
				}
			} else {
				Logger.logDebugTag(TAG, " onLayout  mPatchArea.top="
						+ patchArea.top);
				patchImage.layout(patchArea.left, patchArea.top,
						patchArea.right, patchArea.bottom);
			}
		}

	}

	@Override
	protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
		int width;
		int height;
		switch (View.MeasureSpec.getMode(_widthMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			width = pageSize.x;
			break;
		default: // AT_MOST or EXACTLY
			width = View.MeasureSpec.getSize(_widthMeasureSpec);
			break;
		}
		switch (View.MeasureSpec.getMode(_heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			height = pageSize.y;
			break;
		default: // AT_MOST or EXACTLY
			height = View.MeasureSpec.getSize(_heightMeasureSpec);
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pluginReceiver != null) {
			context.unregisterReceiver(pluginReceiver);
			pluginReceiver = null;
		}
	}

	public void setLinkHighlighting(boolean _f) {
		linkHighlighting = _f;
		if (overlayView != null) {
			overlayView.invalidate();
		}
	}

	public void setPdfViewerActiivityReference(PdfViewerActivity activity) {
		this.activity = activity;

	}

	/**
	 * Stores the scale of the page.
	 * 
	 * @param _scale
	 */
	public void setScale(float _scale) {
		scale = _scale;
	}

	public void setSearchBoxes(RectF[] searchBoxes) {
		this.searchBoxes = searchBoxes;
		if (overlayView != null) {
			overlayView.invalidate();
		}
	}

	/**
	 * <p>
	 * Whenever a plugin is downloaded we handle that here and add a
	 * PluginView to this page
	 * </p>
	 * 
	 */
	public class PluginDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.logDebug(TAG
					+ " Broadcast_Plugin_Downloaded() braodcast onReceive "
					+ intent.getAction());
			if (intent.getAction().equals(
					BroadcastActions.PLUGIN_DOWNLOADED_ACTION)) {
				Logger.logDebugTag(TAG, " adding plugin view 11 ");
				removeView(pluginView);
				pluginView = new PluginView(activity, pageNum);
				Logger.logDebugTag(TAG, "adding plugin view >>");
				addView(pluginView);
			}

		}
	}

}
