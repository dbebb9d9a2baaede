package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The session's overlay: the screen covered but for an oval the face goes into, with a stroke
 * around the oval that pulses while the face should come closer and glows when it holds steady.
 */
public class BaseOverlayView extends View {
    public RectF outerOvalRect;
    public RectF strokeOvalRect;
    public RectF fillOvalRect;
    public Paint overlayPaint;
    public Paint outerOvalPaint;
    public Paint strokePaint;
    public final Path overlayPath = new Path();
    public boolean animating = false;
    public boolean pulsing = false;
    public boolean ovalShown = false;
    public ValueAnimator pulseAnimator;

    public BaseOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(ZoomSDK.currentCustomization.overlayCustomization.backgroundColor);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ZoomSDK.currentCustomization.ovalCustomization.strokeColor);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(ZoomSDK.currentCustomization.ovalCustomization.strokeWidth));
        outerOvalPaint = new Paint(strokePaint);
        outerOvalPaint.setAlpha(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateOvalRects(changed);
    }

    /** Sizes the ovals to the view: the oval is 65% of the width (times the frame's size ratio), 1.3 times as high. */
    public void updateOvalRects(boolean changed) {
        float width = getWidth() * 0.65f * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        float height = width * 1.3f;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        float stroke = strokePaint.getStrokeWidth();
        strokeOvalRect = new RectF(left, top, left + width, top + height);
        fillOvalRect = new RectF(strokeOvalRect);
        fillOvalRect.inset(stroke / 2f, stroke / 2f);
        outerOvalRect = new RectF(strokeOvalRect);
        outerOvalRect.inset(-stroke, -stroke);
        overlayPath.reset();
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        overlayPath.addOval(strokeOvalRect, Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeOvalRect == null) {
            return;
        }
        canvas.drawPath(overlayPath, overlayPaint);
        if (ovalShown) {
            canvas.drawOval(outerOvalRect, outerOvalPaint);
            canvas.drawOval(strokeOvalRect, strokePaint);
        }
    }

    public int getOvalWidth() {
        return strokeOvalRect == null ? 0 : (int) strokeOvalRect.width();
    }

    public int getOvalHeight() {
        return strokeOvalRect == null ? 0 : (int) strokeOvalRect.height();
    }

    public void showOval() {
        ovalShown = true;
        invalidate();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isPulsing() {
        return pulsing;
    }

    /** Pulses the stroke's width until resetPulse or stopAnimation. */
    public void startPulsing() {
        pulsing = true;
        final float base = AppUtils.dpToPx(ZoomSDK.currentCustomization.ovalCustomization.strokeWidth);
        pulseAnimator = ValueAnimator.ofFloat(1f, 2f);
        pulseAnimator.setDuration(600);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                strokePaint.setStrokeWidth(base * (float) animation.getAnimatedValue());
                invalidate();
            }
        });
        pulseAnimator.start();
    }

    public void resetPulse() {
        pulsing = false;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        strokePaint.setStrokeWidth(AppUtils.dpToPx(ZoomSDK.currentCustomization.ovalCustomization.strokeWidth));
        invalidate();
    }

    /** The face holds steady: the glow around the oval shows. */
    public void showHoldSteady() {
        outerOvalPaint.setAlpha(128);
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        resetPulse();
    }

    /** Fades the oval's stroke (and the glow, if asked) out, then runs onDone. */
    public void fadeOut(final Runnable onDone, final boolean glow) {
        ValueAnimator fade = ValueAnimator.ofInt(255, 0);
        fade.setDuration(400);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                strokePaint.setAlpha(alpha);
                outerOvalPaint.setAlpha(glow ? alpha / 2 : 0);
                invalidate();
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onDone.run();
            }
        });
        fade.start();
    }
}
