package com.android.viewerlib.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.pages.PageHolder;
import com.android.viewerlib.pages.PluginHandler;
import com.android.viewerlib.utility.PageViewport;

/**
 * Frame of one page of the image viewer: pinch zooms the page layout it holds (up to MAX_ZOOM),
 * drag moves the zoomed page within its edges, and a tap is checked against the page's plugins.
 * Each change of the view port is reported to the page holder and kept in PageViewport.
 */
public class PageFrameView extends FrameLayout implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_ZOOM = 5.0f;
	// Zoom steps reported to the holder: 1 when not zoomed, up to ZOOM_LEVELS at MAX_ZOOM.
	private static final int ZOOM_LEVELS = 5;

	private final PageHolder holder;
	private final int page;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private float zoom = 1.0f;
	private float offsetX = 0, offsetY = 0;

	public PageFrameView(Context context, PageHolder holder, int page) {
		super(context);
		this.holder = holder;
		this.page = page;
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The page tiles take no touches; every gesture is handled here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * While the zoomed page has more to show in a direction, the pager leaves horizontal drags to
	 * this frame.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content == null || zoom == 1.0f) {
			return false;
		}
		float pageLeft = content.getLeft() + offsetX;
		float pageRight = pageLeft + content.getWidth() * zoom;
		return direction < 0 ? pageLeft < 0 : pageRight > getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyViewport();
	}

	/**
	 * Scales the page about its top left corner, moves it by the pan offset and reports where it
	 * now is.
	 */
	private void applyViewport() {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content == null) {
			return;
		}
		float scaledWidth = content.getWidth() * zoom;
		float scaledHeight = content.getHeight() * zoom;
		// Zoomed, a page larger than the frame may not show a gap at an edge, and a smaller one
		// stays inside the frame; at zoom 1 the page keeps its laid out place.
		float minX = Math.min(getWidth() - scaledWidth, 0) - content.getLeft();
		float maxX = Math.max(getWidth() - scaledWidth, 0) - content.getLeft();
		float minY = Math.min(getHeight() - scaledHeight, 0) - content.getTop();
		float maxY = Math.max(getHeight() - scaledHeight, 0) - content.getTop();
		offsetX = zoom == 1.0f ? 0 : Math.max(minX, Math.min(maxX, offsetX));
		offsetY = zoom == 1.0f ? 0 : Math.max(minY, Math.min(maxY, offsetY));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setPivotX(0);
			child.setPivotY(0);
			child.setScaleX(zoom);
			child.setScaleY(zoom);
			child.setTranslationX(offsetX);
			child.setTranslationY(offsetY);
		}
		float pageLeft = content.getLeft() + offsetX;
		float pageTop = content.getTop() + offsetY;
		PageViewport.pageWidth = scaledWidth;
		PageViewport.pageHeight = scaledHeight;
		PageViewport.scrollX = -pageLeft;
		PageViewport.scrollY = -pageTop;
		int zoomLevel = 1 + Math.round((zoom - 1.0f) / (MAX_ZOOM - 1.0f) * (ZOOM_LEVELS - 1));
		holder.onViewportChanged(zoom, zoom, zoom, pageLeft, pageTop, zoomLevel);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (getContext() instanceof ImageViewerActivity) {
			applyViewport();
			PluginHandler.handleImageClick((ImageViewerActivity) getContext(), page, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (zoom == 1.0f) {
			return false;
		}
		offsetX -= distanceX;
		offsetY -= distanceY;
		applyViewport();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// A pinch belongs to this page, even when its fingers move sideways.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float newZoom = Math.min(Math.max(zoom * detector.getScaleFactor(), 1.0f), MAX_ZOOM);
		float ratio = newZoom / zoom;
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content != null) {
			// The point under the fingers stays where it is.
			float originX = content.getLeft() + offsetX;
			float originY = content.getTop() + offsetY;
			offsetX += (detector.getFocusX() - originX) * (1 - ratio);
			offsetY += (detector.getFocusY() - originY) * (1 - ratio);
		}
		zoom = newZoom;
		applyViewport();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
