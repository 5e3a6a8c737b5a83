package com.romainpiel.shimmer;

/**
 * A view that Shimmer can sweep: it draws a moving highlight at its gradientX while shimmering.
 */
public interface Shimmerable {

    void setShimmering(boolean shimmering);

    boolean isAnimationSetup();

    void setAnimationSetupCallback(ShimmerViewHelper.AnimationSetupCallback callback);
}
