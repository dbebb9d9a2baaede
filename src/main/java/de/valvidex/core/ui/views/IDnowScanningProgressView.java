/*
 * A FrameLayout whose only added child is a full-height thumb, 80 dp wide, whose x position is
 * animated. sweep animates the thumb to the left edge or the right one, and when that leg ends,
 * the listener calls continueSweep with the other side, which chains the next animation. Detaching
 * clears attached, so the chain stops at the end of the current leg; reattaching after the first
 * layout starts it again unless an animator is still running.
 */
package de.valvidex.core.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A thumb sweeps from side to side, each leg taking 1300 ms. The loop starts after the first
 * layout and then keeps running while the view is attached to a window.
 */
public class IDnowScanningProgressView extends FrameLayout {
    public View thumbView;
    public boolean laidOut = false;
    public ObjectAnimator animator;
    private boolean attached;

    public IDnowScanningProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createThumb();
    }
    public final void createThumb() {
        thumbView = new View(getContext());
        thumbView.setBackgroundColor(Color.BLUE);
        addView(thumbView);
        // addView gives the thumb FrameLayout params, so this cast holds.
        LayoutParams params = (LayoutParams) thumbView.getLayoutParams();
        // Converted with the system display density, e.g. 2.75 gives 220 px.
        params.width = (int) (80 * Resources.getSystem().getDisplayMetrics().density);
        params.height = LayoutParams.MATCH_PARENT;
        thumbView.setLayoutParams(params);

    }
    public static void continueSweep(IDnowScanningProgressView view,int nextSide) {
        view.sweep(nextSide);
    }
    public final void sweep(final int side) {
        // Example: a 1080 px view with a 220 px thumb gives available 860, so side 1 moves the
        // thumb's x to 860 and side 0 moves it back to 0.
        int available = getWidth() - thumbView.getWidth();
        animator = ObjectAnimator.ofFloat(thumbView, "x", available * side);
        animator.setDuration(1300);
        animator.addListener(new Animator.AnimatorListener() {
            WeakReference<IDnowScanningProgressView> viewRef = new WeakReference<>(IDnowScanningProgressView.this);
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IDnowScanningProgressView view = viewRef.get();
                // Once the view is detached, no further leg is started and the loop ends here.
                if (view == null || !view.attached) {
                    return;
                }
                // (side + 1) % 2 alternates 1, 0, 1, ... so the legs go right, left, right.
                continueSweep(view,(side + 1) % 2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The check on the animator keeps the view from starting a second loop next to one still
        // running.
        if (laidOut && (animator == null || !animator.isStarted())) {
            sweep(1);
        }
    }

    @Override protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout starts the loop; later layouts leave the running animation alone.
        if (!laidOut) {
            laidOut = true;
            sweep(1);
        }
    }

    public void setThumbBackgroundColor(int color) {
        thumbView.setBackgroundColor(color);
    }

    public void setThumbBackgroundResource(int id) {
        thumbView.setBackgroundResource(id);
    }

    /**
     * A new width takes effect in the next leg, because sweep reads the thumb width each time it
     * starts.
     */
    public void setThumbWidth(int pixels) {
        LayoutParams params = (LayoutParams) thumbView.getLayoutParams();
        params.width = pixels;
        thumbView.setLayoutParams(params);
    }
}
