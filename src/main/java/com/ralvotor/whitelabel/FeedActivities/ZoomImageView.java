/*
 * Applies pinch-zoom and panning by setting scale and translation on each child, never on the
 * container, so the layout itself is unchanged. dispatchTouchEvent first feeds every event to the
 * ScaleGestureDetector and then tracks one active pointer for drags. Finally it hands the event to
 * normal FrameLayout dispatch. The scale field is shared between the pinch callback and the drag
 * path, and both go through applyTransform.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container that lets its content be pinch-zoomed (1x to 4x) and, while zoomed, dragged with one
 * finger. Touches still reach the children and any touch listener, so taps keep working. While
 * zoomed, the parent (the gallery pager) is asked not to steal the drag.
 */
public class ZoomImageView extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;
    private float lastX, lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ZoomImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this gesture step and clamps the result; for
                // example, 3.5 × 1.5 = 5.25 is capped at 4.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // A zero move re-clamps the existing translation to the new scale's limits, so
                // zooming out pulls the content back inside its edges.
                applyTransform(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // Pans only with a single finger and never during a pinch, so the two gestures do
                // not fight over the translation.
                if (index >= 0 && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float x = event.getX(index);
                    float y = event.getY(index);
                    // At 1x the pan limits are 0, so nothing moves. lastX and lastY still update,
                    // so the next drag starts from the finger's current position.
                    if (scale > MIN_SCALE) {
                        applyTransform(x - lastX, y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other finger (index 1
                    // or 0), and the last position resets to it to avoid a jump.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                    activePointerId = event.getPointerId(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        if (getParent() != null) {
            // Re-evaluated on every event. The parent is blocked from intercepting while the
            // content is zoomed or more than one finger is down. It is released again at 1x with
            // one finger, so the pager can swipe.
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Scales every child about its centre and moves it by (dx, dy), keeping it from being dragged
     * past its own edges.
     */
    private void applyTransform(float dx, float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // The allowed movement is half of the extra size; for example, a 400px wide child at
            // 2x may move 200px either way.
            float maxX = (child.getWidth() * (scale - 1f)) / 2f;
            float maxY = (child.getHeight() * (scale - 1f)) / 2f;
            float tx = Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx));
            float ty = Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy));
            child.setTranslationX(tx);
            child.setTranslationY(ty);
        }
    }
}
