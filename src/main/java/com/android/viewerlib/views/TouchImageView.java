/*
 * Shows an image scaled through a single Matrix, which is rebuilt to fit and centre the image
 * whenever the drawable or the view size changes. Pinches scale that matrix about the focus point,
 * and one-finger moves translate it while zoomed. Going back to the minimum zoom refits the image.
 * zoom holds the total scale relative to the fitted state.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom (1x to 4x) and drag while zoomed; the image starts fitted to the view.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float zoom = 1f;
	private float lastX, lastY;
	private boolean dragging;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is recomputed from the clamped zoom so the matrix and zoom stay in
				// step. At zoom 3.5 a factor of 1.5 would give 5.25, which is cut to 4, and the
				// matrix is then scaled by 4/3.5, about 1.14.
				float newZoom = Math.max(MIN_SCALE, Math.min(MAX_SCALE, zoom * factor));
				factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Scales the image to fit the view and centres it. */
	private void fitImage() {
		Drawable d = getDrawable();
		// matrix is tested because setImageDrawable can run from the ImageView constructor before
		// this class's fields are initialized. Zero view sizes, or a drawable without an intrinsic
		// size, leave the matrix untouched.
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio is taken so the whole image fits. A 2000x1000 image in a 1080x1920
		// view gets 0.54, becomes 540 px tall, and is shifted down by 690 px to centre it.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	private void applyMatrix() {
		// Reaching the minimum zoom discards any pan and refits, so a zoomed-out image is always
		// centred.
		if (zoom <= MIN_SCALE) {
			fitImage();
		} else {
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event first, so isInProgress below already reflects this
		// event.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && zoom > MIN_SCALE && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			// The last position is updated even when no drag applies, so the first move after a
			// pinch does not jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		// Only claims the gesture while zoomed, so an unzoomed image still lets the pager swipe.
		getParent().requestDisallowInterceptTouchEvent(zoom > MIN_SCALE);
		return true;
	}
}
