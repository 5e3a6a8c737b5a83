/*
 * TextView that gives its text Paint to ShimmerViewHelper, which puts a gradient shader on it.
 * Each size change rebuilds the gradient, and the first one marks the helper set up. Each draw
 * updates the shader before TextView draws the text with that paint. Text colour changes become
 * the gradient's base colour, and gradientX moves the highlight.
 */
package com.romainpiel.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text Shimmer sweeps with a highlight.
 */
public class ShimmerTextView extends TextView implements Shimmerable {

    private final ShimmerViewHelper shimmerViewHelper;

    public ShimmerTextView(Context context) {
        // Delegating means the helper is created in only one constructor.
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getPaint is the paint TextView draws its text with, so the helper's shader applies to
        // the text.
        shimmerViewHelper = new ShimmerViewHelper(this, getPaint(), attrs);
        // Read after super, so a text colour set in XML becomes the base colour.
        shimmerViewHelper.setPrimaryColor(getCurrentTextColor());
    }

    public float getGradientX() {
        return shimmerViewHelper.getGradientX();
    }

    public void setGradientX(float gradientX) {
        shimmerViewHelper.setGradientX(gradientX);
    }

    @Override
    public void setShimmering(boolean shimmering) {
        shimmerViewHelper.setShimmering(shimmering);
    }

    @Override
    public boolean isAnimationSetup() {
        return shimmerViewHelper.isSetUp();
    }

    @Override
    public void setAnimationSetupCallback(ShimmerViewHelper.AnimationSetupCallback callback) {
        shimmerViewHelper.setAnimationSetupCallback(callback);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Guards a call made during the superclass constructor, when the field is not yet
        // assigned.
        if (shimmerViewHelper != null) {
            shimmerViewHelper.setPrimaryColor(getCurrentTextColor());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmerViewHelper.onSizeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must run before super.onDraw, so the shader and its offset are already on the paint when
        // the text is drawn.
        shimmerViewHelper.onDraw();
        super.onDraw(canvas);
    }
}
