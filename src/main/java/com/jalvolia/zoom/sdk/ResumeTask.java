/*
 * Returns the oval view to its ready look over one second, using three animators started together.
 * The fill and stroke colours blend from their current values to the theme colours, and a white
 * colour filter over the backdrop drawable is driven from 0 to 1. startRepeatingAnimation posts
 * the task, so run executes from the view's message queue.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class ResumeTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public final OvalAnimationView view;
    public ResumeTask (OvalAnimationView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (view.fillPaint == null) {
            return;
        }

        view.fillPaint.setColor((Integer) animator.getAnimatedValue());

        view.postInvalidateOnAnimation();
    }

    @Override
    public void run() {
        // Starting from the paint's current colour lets the blend continue from whatever an
        // earlier animation left behind; this requires fillPaint to exist.
        int startColor = view.fillPaint.getColor();
        int endColor = ZoomThemeHelper.getReadyOvalFillColor(OvalAnimationView.contextOf(view));

        // ArgbEvaluator interpolates each channel, alpha included, so the colours blend rather
        // than jump.
        ValueAnimator fillColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        fillColorAnimation.setDuration(1000);
        fillColorAnimation.addUpdateListener(this);
        fillColorAnimation.start();

        startColor = view.strokePaint.getColor();
        endColor = ZoomThemeHelper.getStrokeColor(OvalAnimationView.contextOf(view));

        ValueAnimator backdropColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        backdropColorAnimation.setDuration(1000);
        backdropColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (view.strokePaint == null) {
                    return;
                }

                view.strokePaint.setColor((Integer) animator.getAnimatedValue());

                view.postInvalidateOnAnimation();
            }
        });
        backdropColorAnimation.start();



        // ObjectAnimator.ofFloat here is the inherited ValueAnimator factory with no target, so
        // its values reach the drawable only through the listener.
        ValueAnimator backgroundAlphaAnimation = ObjectAnimator.ofFloat(0.0f, 1.0f);
        backgroundAlphaAnimation.setDuration(1000);
        backgroundAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (OvalAnimationView.backgroundDrawableOf(view) == null) {
                    return;
                }

                float animationValue = (float) animator.getAnimatedValue();

                int color = ZoomThemeHelper.withAlpha(Color.WHITE, animationValue);

                Drawable backgroundDrawable = OvalAnimationView.backgroundDrawableOf(view);
                // SRC_ATOP paints the filter colour only over the drawable's non-transparent
                // pixels.
                backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                // At the value 0, the start of the 0-to-1 run, the filter is removed instead of
                // kept.
                if (animationValue == 0) {
                    OvalAnimationView.backgroundDrawableOf(view).setColorFilter(null);
                }

                view.postInvalidateOnAnimation();
            }
        });
        backgroundAlphaAnimation.start();

    }
}
