package com.romainpiel.shimmer;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paint and gradient of a Shimmerable view: a highlight of the reflection colour (attribute
 * reflectionColor, white by default) across the text colour, moved by gradientX.
 */
public class ShimmerViewHelper {

    public interface AnimationSetupCallback {
        void onSetupAnimation(View target);
    }

    private final View view;
    private final Paint paint;
    private float gradientX;
    private LinearGradient linearGradient;
    private final Matrix linearGradientMatrix = new Matrix();
    private int primaryColor;
    private int reflectionColor = 0xFFFFFFFF;
    private boolean isShimmering;
    private boolean isSetUp;
    private AnimationSetupCallback callback;

    public ShimmerViewHelper(View view, Paint paint, AttributeSet attributeSet) {
        this.view = view;
        this.paint = paint;
        if (attributeSet != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attributeSet, ShimmerResources.ShimmerStyleable.ShimmerView, 0, 0);
            try {
                reflectionColor = a.getColor(ShimmerResources.ShimmerStyleable.ShimmerView_reflectionColor, reflectionColor);
            } finally {
                a.recycle();
            }
        }
    }

    public float getGradientX() {
        return gradientX;
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        view.invalidate();
    }

    public void setShimmering(boolean isShimmering) {
        this.isShimmering = isShimmering;
    }

    public boolean isSetUp() {
        return isSetUp;
    }

    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        this.callback = callback;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        if (isSetUp) {
            resetLinearGradient();
        }
    }

    private void resetLinearGradient() {
        // The highlight is a third of the view wide, centred on the reflection colour.
        linearGradient = new LinearGradient(-view.getWidth(), 0, 0, 0,
                new int[]{primaryColor, reflectionColor, primaryColor}, new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }

    /** Called from the view's onSizeChanged: the gradient depends on the width. */
    public void onSizeChanged() {
        resetLinearGradient();
        if (!isSetUp) {
            isSetUp = true;
            if (callback != null) {
                callback.onSetupAnimation(view);
            }
        }
    }

    /** Called from the view's onDraw before the text is drawn. */
    public void onDraw() {
        if (isShimmering) {
            if (paint.getShader() == null) {
                paint.setShader(linearGradient);
            }
            linearGradientMatrix.setTranslate(2 * gradientX, 0);
            linearGradient.setLocalMatrix(linearGradientMatrix);
        } else {
            paint.setShader(null);
        }
    }
}
