package com.android.viewerlib.pages;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.android.viewerlib.utility.PageViewport;

/**
 * Shows the first view of its adapter (one page), fitted to this view and centred; pinch zooms it
 * (up to MAX_SCALE), drag and fling move it within its edges. When the page comes to rest
 * onSettle is called, when it starts to move onUnsettle, and a view that is dropped (new adapter)
 * goes to onPageRecycled. The page's place on screen is kept in PageViewport for plugin taps.
 */
public class Scrollable extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 5.0f;

	private Adapter adapter;
	private View page;
	private float scale = 1.0f;
	// Position of the page's top left corner in this view
	private int pageLeft, pageTop;
	private boolean centrePage = true;
	private boolean settled = false;
	private boolean touching = false;
	private boolean scaling = false;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Scroller scroller;
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				pageLeft = scroller.getCurrX();
				pageTop = scroller.getCurrY();
				requestLayout();
				post(this);
			} else if (!touching) {
				settle();
			}
		}
	};
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			settle();
		}
	};

	public Scrollable(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		scroller = new Scroller(context);
	}

	protected void onSettle(View v) {
	}

	protected void onUnsettle(View v) {
	}

	protected void onPageRecycled(View v) {
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Whether the zoomed page has more to show in the drag direction (positive: finger moving
	 * right, so the page's left part), so a pager should leave the gesture to this view.
	 */
	public boolean canScrollPage(int direction) {
		if (page == null) {
			return false;
		}
		if (direction > 0) {
			return page.getLeft() < 0;
		}
		if (direction < 0) {
			return page.getRight() > getWidth();
		}
		return false;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (page != null) {
			onPageRecycled(page);
			removeViewInLayout(page);
			page = null;
		}
		this.adapter = adapter;
		scale = 1.0f;
		centrePage = true;
		settled = false;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return page;
	}

	@Override
	public void setSelection(int position) {
		// Only one page is shown.
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		if (page == null) {
			page = adapter.getView(0, null, this);
			LayoutParams params = page.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(page, 0, params, true);
			centrePage = true;
		}
		int width = getWidth();
		int height = getHeight();
		measurePage(width, height);
		int pageWidth = page.getMeasuredWidth();
		int pageHeight = page.getMeasuredHeight();
		if (centrePage) {
			pageLeft = (width - pageWidth) / 2;
			pageTop = (height - pageHeight) / 2;
			centrePage = false;
		}
		// A page smaller than the view stays centred; a larger one may not leave a gap at an edge.
		pageLeft = pageWidth <= width ? (width - pageWidth) / 2 : Math.min(0, Math.max(width - pageWidth, pageLeft));
		pageTop = pageHeight <= height ? (height - pageHeight) / 2 : Math.min(0, Math.max(height - pageHeight, pageTop));
		page.layout(pageLeft, pageTop, pageLeft + pageWidth, pageTop + pageHeight);
		updateViewport();
		if (!settled && !touching && !scaling && scroller.isFinished()) {
			post(settleStep);
		}
	}

	/**
	 * Fits the page's own size into the view, then applies the zoom.
	 */
	private void measurePage(int width, int height) {
		page.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int naturalWidth = Math.max(1, page.getMeasuredWidth());
		int naturalHeight = Math.max(1, page.getMeasuredHeight());
		float fit = Math.min((float) width / naturalWidth, (float) height / naturalHeight);
		page.measure(MeasureSpec.makeMeasureSpec((int) (naturalWidth * fit * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (naturalHeight * fit * scale), MeasureSpec.EXACTLY));
	}

	/**
	 * The vertical centring gap of a page shorter than the screen is taken off by the plugin tap
	 * handler itself, so only the scroll into a taller page counts here.
	 */
	private void updateViewport() {
		if (page == null) {
			return;
		}
		PageViewport.pageWidth = page.getWidth();
		PageViewport.pageHeight = page.getHeight();
		PageViewport.scrollX = -page.getLeft();
		PageViewport.scrollY = page.getHeight() > getHeight() ? -page.getTop() : 0;
	}

	private void settle() {
		if (page != null && !settled) {
			settled = true;
			onSettle(page);
		}
	}

	private void unsettle() {
		if (page != null && settled) {
			settled = false;
			onUnsettle(page);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			updateViewport();
		}
		scaleDetector.onTouchEvent(event);
		if (!scaling) {
			gestureDetector.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (scroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (page == null) {
			return false;
		}
		unsettle();
		pageLeft -= (int) distanceX;
		pageTop -= (int) distanceY;
		requestLayout();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (page == null) {
			return false;
		}
		unsettle();
		int minLeft = Math.min(0, getWidth() - page.getWidth());
		int minTop = Math.min(0, getHeight() - page.getHeight());
		// A page no larger than the view is centred again by onLayout whatever the fling does.
		scroller.fling(page.getLeft(), page.getTop(), (int) velocityX, (int) velocityY, minLeft, 0, minTop, 0);
		post(flingStep);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		unsettle();
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float newScale = Math.min(Math.max(scale * detector.getScaleFactor(), 1.0f), MAX_SCALE);
		float ratio = newScale / scale;
		scale = newScale;
		// The point under the fingers stays where it is.
		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();
		pageLeft = (int) (focusX - (focusX - pageLeft) * ratio);
		pageTop = (int) (focusY - (focusY - pageTop) * ratio);
		requestLayout();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
	}
}
