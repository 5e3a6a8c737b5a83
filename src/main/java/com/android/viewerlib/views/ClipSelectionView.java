/*
 * Draws a crop rectangle over whatever lies beneath it, darkens the area outside it, and lets one
 * finger reshape it. On touch-down a hit test picks a mode. Each move passes the delta since the
 * previous event to drag(), and lifting the finger ends the mode. Sizes scale with screen density,
 * and every drag keeps the rectangle inside the view.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clip selection overlay of both viewers: a rectangle the user drags by its corners (resize) or
 * its inside (move). getActualRect() gives the selection in view units.
 */
public class ClipSelectionView extends View {

	/**
	 * Drag modes chosen on touch-down: each corner mode moves its two edges, and MOVE shifts the
	 * whole rectangle.
	 */
	private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

	private final RectF selection = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	/**
	 * Touch tolerance around each edge, in pixels. At density 2 a touch within 48 px of both a
	 * vertical and a horizontal edge grabs that corner.
	 */
	private final float handle;
	/**
	 * Smallest width and height a corner drag can leave, in pixels, which is 96 px at density 2.
	 */
	private final float minSize;
	private int mode = NONE;
	private float lastX, lastY;

	public ClipSelectionView(Context context) {
		this(context, null);
	}

	public ClipSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		handle = 24 * density;
		minSize = 48 * density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(Color.parseColor("#ff5722"));
		shadePaint.setColor(Color.parseColor("#66000000"));
	}

	/** The selection in view coordinates (a copy; callers may change it). */
	public RectF getActualRect() {
		return new RectF(selection);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Every size change, the first layout included, replaces whatever selection the user had
		// made with the middle half of the view.
		super.onSizeChanged(w, h, oldw, oldh);
		// Starts as the middle half of the view.
		selection.set(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// The shade is four strips that do not overlap: full-width bands above and below, then
		// left and right pieces only between top and bottom, so no area is darkened twice.
		canvas.drawRect(0, 0, w, selection.top, shadePaint);
		canvas.drawRect(0, selection.bottom, w, h, shadePaint);
		canvas.drawRect(0, selection.top, selection.left, selection.bottom, shadePaint);
		canvas.drawRect(selection.right, selection.top, w, selection.bottom, shadePaint);
		canvas.drawRect(selection, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false when the touch misses the rectangle lets the touch go to views
			// underneath, and this view then gets no further events of that gesture.
			mode = hitTest(x, y);
			lastX = x;
			lastY = y;
			return mode != NONE;
		case MotionEvent.ACTION_MOVE:
			// Deltas are measured from the previous event, not from touch-down, so each move
			// applies only its own increment.
			float dx = x - lastX, dy = y - lastY;
			lastX = x;
			lastY = y;
			drag(dx, dy);
			invalidate();
			return true;
		default:
			// Up, cancel and any other action end the drag, so later moves do nothing until the
			// next touch-down picks a mode again.
			mode = NONE;
			return true;
		}
	}

	private int hitTest(float x, float y) {
		boolean left = Math.abs(x - selection.left) < handle, right = Math.abs(x - selection.right) < handle;
		boolean top = Math.abs(y - selection.top) < handle, bottom = Math.abs(y - selection.bottom) < handle;
		// Corners are tested before the inside, so a touch near a corner resizes even when it is
		// also inside the rectangle. A touch near a single edge counts as MOVE when inside and
		// NONE when outside.
		if (top && left) return TOP_LEFT;
		if (top && right) return TOP_RIGHT;
		if (bottom && left) return BOTTOM_LEFT;
		if (bottom && right) return BOTTOM_RIGHT;
		if (selection.contains(x, y)) return MOVE;
		return NONE;
	}

	private void drag(float dx, float dy) {
		int w = getWidth(), h = getHeight();
		switch (mode) {
		case MOVE:
			// The delta is clamped so no edge leaves the view. With left at 10 and dx of -30, dx
			// becomes -10 and the rectangle stops at the left border.
			dx = Math.max(-selection.left, Math.min(w - selection.right, dx));
			dy = Math.max(-selection.top, Math.min(h - selection.bottom, dy));
			selection.offset(dx, dy);
			break;
		case TOP_LEFT:
			// Each moved edge is held between the view border and the opposite edge less minSize,
			// so the rectangle cannot flip or shrink below minSize.
			selection.left = clamp(selection.left + dx, 0, selection.right - minSize);
			selection.top = clamp(selection.top + dy, 0, selection.bottom - minSize);
			break;
		case TOP_RIGHT:
			selection.right = clamp(selection.right + dx, selection.left + minSize, w);
			selection.top = clamp(selection.top + dy, 0, selection.bottom - minSize);
			break;
		case BOTTOM_LEFT:
			selection.left = clamp(selection.left + dx, 0, selection.right - minSize);
			selection.bottom = clamp(selection.bottom + dy, selection.top + minSize, h);
			break;
		case BOTTOM_RIGHT:
			selection.right = clamp(selection.right + dx, selection.left + minSize, w);
			selection.bottom = clamp(selection.bottom + dy, selection.top + minSize, h);
			break;
		default:
			break;
		}
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}
}
