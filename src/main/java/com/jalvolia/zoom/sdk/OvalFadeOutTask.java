/*
 * Fades the oval's fill and stroke paints from their current alpha to 0 over 400 ms when the task
 * is posted to an OvalAnimationView.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class OvalFadeOutTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public int duration;
    public final OvalAnimationView view;
    public OvalFadeOutTask(OvalAnimationView view)
    {
        this.view = view;
        this.duration = 400;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (view.fillPaint == null) {
            return;
        }

        view.fillPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
    }

    @Override
    public void run() {
        // run reads both paints directly, so it must not run before initFillPaint has created
        // fillPaint and before the stroke paint exists.
        ValueAnimator fadeOutAnimation = ValueAnimator.ofInt(view.fillPaint.getAlpha(), 0);
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.addUpdateListener(this);

        ValueAnimator strokeFadeOutAnimation = ValueAnimator.ofInt(view.strokePaint.getAlpha(), 0);
        strokeFadeOutAnimation.setDuration(duration);
        // Only this stroke listener requests redraws. The fill listener has none and relies on
        // these frames, since both animators start together with the same duration.
        strokeFadeOutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (view.strokePaint == null) {
                    return;
                }

                view.strokePaint.setAlpha((Integer) animator.getAnimatedValue());

                view.postInvalidateOnAnimation();
            }
        });

        fadeOutAnimation.start();
        strokeFadeOutAnimation.start();
    }
}
