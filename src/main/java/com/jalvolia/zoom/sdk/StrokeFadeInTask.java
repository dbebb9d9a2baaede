/*
 * Brings IdFrameView's stroke paint alpha from its current value back to the border colour's alpha
 * over 100 ms, redrawing on each frame. It reverses StrokeFadeOutTask.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class StrokeFadeInTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public int duration;
    public IdFrameView view;
    public StrokeFadeInTask(IdFrameView view)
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
        // run reads the stroke paint directly, so the view's posted initFrame must have run first,
        // or strokePaintOf returns null.
        ValueAnimator strokeSuccessValueAnimator = ValueAnimator.ofInt(IdFrameView.strokePaintOf(view).getAlpha(), ZoomThemeHelper.resolveAlpha(IdFrameView.contextOf(view), ZoomThemeHelper.getBorderColor(IdFrameView.contextOf(view))));
        strokeSuccessValueAnimator.setDuration(duration);
        strokeSuccessValueAnimator.addUpdateListener(this);
        strokeSuccessValueAnimator.start();
    }
}
