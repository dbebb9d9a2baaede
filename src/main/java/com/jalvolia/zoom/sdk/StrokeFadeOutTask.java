/*
 * Fades IdFrameView's stroke paint from its current alpha to 0 over 100 ms. This hides both the
 * window outline and the passport line, which share that paint.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class StrokeFadeOutTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public int duration;
    public IdFrameView view;
    public StrokeFadeOutTask(IdFrameView view)
    {
        this.view = view;
        this.duration = 100;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (IdFrameView.strokePaintOf(view) == null) {
            return;
        }

        IdFrameView.strokePaintOf(view).setAlpha((Integer) animator.getAnimatedValue());

        view.postInvalidateOnAnimation();
    }

    @Override
    public void run() {
        // Starting at the current alpha avoids a jump if a fade-in is still running; the paint
        // must already exist.
        ValueAnimator strokeSuccessValueAnimator = ValueAnimator.ofInt(IdFrameView.strokePaintOf(view).getAlpha(), 0);
        strokeSuccessValueAnimator.setDuration(duration);
        strokeSuccessValueAnimator.addUpdateListener(this);
        strokeSuccessValueAnimator.start();
    }
}
