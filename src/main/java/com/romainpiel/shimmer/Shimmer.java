/*
 * Runs a repeating shimmer animation on a view that is also Shimmerable. start builds an
 * ObjectAnimator over the view's gradientX property and starts it, either at once or from the
 * view's setup callback if the view is not ready yet. The animator field doubles as the running
 * state: the end listener clears it, so isRunning turns false and start can be called again.
 * cancel stops the animator, which leads to that end listener.
 */
package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

public class Shimmer {

    private Animator.AnimatorListener animatorListener;
    private ObjectAnimator animator;

    /**
     * With INFINITE repeats the animation ends only through cancel.
     */
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 1000L;
    private long startDelay = 0;
    private int direction = LinearLayout.HORIZONTAL;

    public <V extends View & Shimmerable> void start(final V view) {
        // A second start while an animation is running is ignored.
        if (isRunning()) return;
        final Runnable starter = new Runnable() {
            @Override
            public void run() {
                view.setShimmering(true);

                float from = 0;
                // Width is read when the runnable runs, which may be after setup, so a view not
                // yet laid out does not animate over zero.
                float to = view.getWidth();
                if (direction == LinearLayout.VERTICAL) {
                    from = view.getWidth();
                    to = 0;
                }

                // ObjectAnimator drives the view through its setGradientX method; vertical mode
                // runs the same sweep from width down to 0.
                animator = ObjectAnimator.ofFloat(view, "gradientX", from, to);
                animator.setRepeatCount(repeatCount);
                animator.setDuration(duration);
                animator.setStartDelay(startDelay);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the shimmer state and requests a redraw so the view is drawn
                        // without the effect.
                        view.setShimmering(false);

                        if (Build.VERSION.SDK_INT < 16) {
                            view.postInvalidate();
                        } else {
                            view.postInvalidateOnAnimation();
                        }

                        // Clearing the field makes isRunning false so start is accepted again.
                        animator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                if (null != animatorListener) {
                    animator.addListener(animatorListener);
                }
                animator.start();
            }
        };

        // Defer the start until the view has set up its animation
        if (!view.isAnimationSetup()) {
            // The callback replaces starting right away; the animator is built only when the view
            // reports its setup.
            view.setAnimationSetupCallback(new ShimmerViewHelper.AnimationSetupCallback() {
                @Override
                public void onSetupAnimation(View v) {
                    starter.run();
                }
            });
        } else {
            starter.run();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
