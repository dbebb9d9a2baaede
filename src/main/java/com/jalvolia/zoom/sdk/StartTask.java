/*
 * Starts the oval's fill and stroke paints at alpha 255 and animates each over one second down to
 * the alpha resolved from the configured ready-oval fill colour and oval stroke colour. Both
 * listeners skip frames while their paint is still null.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class StartTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public int duration;
    public final OvalAnimationView view;
    public StartTask(OvalAnimationView view)
    {
        this.view = view;
        this.duration = 1000;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (view.fillPaint == null) {
            return;
        }

        view.fillPaint.setAlpha((Integer) animator.getAnimatedValue());

        view.postInvalidateOnAnimation();
    }

    @Override
    public void run() {

        // The end alpha comes from the customization colour, so if it resolves to 255 the run
        // stays at 255 and nothing visibly changes.
        ValueAnimator fadeInAnimation = ValueAnimator.ofInt(255, ZoomThemeHelper.resolveAlpha(OvalAnimationView.contextOf(view), ZoomSDK.currentCustomization.guidanceCustomization.readyScreenOvalFillColor));
        fadeInAnimation.setDuration(duration);
        fadeInAnimation.addUpdateListener(this);

        ValueAnimator strokeAnimation = ValueAnimator.ofInt(255, ZoomThemeHelper.resolveAlpha(OvalAnimationView.contextOf(view), ZoomSDK.currentCustomization.ovalCustomization.strokeColor));
        strokeAnimation.setDuration(duration);
        strokeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (view.strokePaint == null) {
                    return;
                }

                view.strokePaint.setAlpha((Integer) animator.getAnimatedValue());

                view.postInvalidateOnAnimation();
            }
        });

        fadeInAnimation.start();
        strokeAnimation.start();
    }
}
