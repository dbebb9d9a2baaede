/*
 * Fades an OvalAnimationView's background drawable from fully opaque to endAlpha over duration
 * milliseconds. Posting the task to the view runs run, which starts an int animator; on every
 * frame the listener sets the drawable's alpha and requests a redraw.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public final class ClosingAnimationTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    public int duration;
    public OvalAnimationView view;
    public int endAlpha;
    public ClosingAnimationTask(OvalAnimationView view, int endAlpha, int duration)
    {
        this.view = view;
        this.endAlpha = endAlpha;
        this.duration = duration;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The view creates the drawable on its first layout, so frames that arrive before then
        // change nothing.
        if (OvalAnimationView.backgroundDrawableOf(view) == null) {
            return;
        }

        Drawable backgroundDrawable = OvalAnimationView.backgroundDrawableOf(view);

        backgroundDrawable.setAlpha((Integer) animator.getAnimatedValue());

        view.postInvalidateOnAnimation();
    }

    @Override
    public void run() {
        ValueAnimator animation = ValueAnimator.ofInt(255, endAlpha);
        animation.setDuration(duration);
        animation.addUpdateListener(this);
        animation.start();
    }
}
