// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFReaderView (not served): shows one page at a time drawn by the MuPDFCore stand-in; swipes change the page, taps and drags call the stock hooks.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MuPDFReaderView extends View {

	private MuPDFCore core;
	private int current;
	private Bitmap pageBitmap;
	private final GestureDetector gestures;

	public MuPDFReaderView(Context context) {
		super(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTapMainDocArea();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				onDocMotion();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > Math.abs(vy)) {
					setDisplayedViewIndex(vx < 0 ? current + 1 : current - 1);
				}
				return true;
			}
		});
	}

	/** Document whose pages this view shows. */
	public void setCore(MuPDFCore core) {
		this.core = core;
		setDisplayedViewIndex(0);
	}

	public int getDisplayedViewIndex() {
		return current;
	}

	public void setDisplayedViewIndex(int i) {
		if (core == null) {
			return;
		}
		if (i < 0 || i >= core.countPages()) {
			return;
		}
		current = i;
		pageBitmap = null;
		onMoveToChild(i);
		invalidate();
	}

	protected void onDocMotion() {
	}

	protected void onMoveToChild(int i) {
	}

	protected void onTapMainDocArea() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (core == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (pageBitmap == null || pageBitmap.getWidth() != getWidth() || pageBitmap.getHeight() != getHeight()) {
			pageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			core.drawPage(pageBitmap, current, getWidth(), getHeight(), 0, 0, getWidth(), getHeight(), core.new Cookie());
		}
		canvas.drawBitmap(pageBitmap, 0, 0, null);
	}
}
