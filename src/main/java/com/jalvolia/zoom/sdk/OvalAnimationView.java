/*
 * Draws the guidance backdrop and, once shown, three ovals from BaseOverlayView, shifted by a
 * translation matrix during the slide-in. The backdrop drawable is created and sized on layout,
 * and the fill paint is created by a posted initFillPaint. The other rects and paints come from
 * the base class, and onDraw draws the ovals only when all of them exist. The task classes animate
 * fillPaint, strokePaint and the backdrop drawable through the public fields and static accessors,
 * each task posting itself to this view.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.RectF;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class OvalAnimationView extends BaseOverlayView {
  public Paint fillPaint;

  public Matrix matrix = new Matrix();
  public float[] matrixValues = new float[9];
  public float startOffset = 0;
  public float currentOffset = 0;
  public Context context;
  public Drawable backgroundDrawable;
  public boolean ovalsVisible = false;

  /**
   * -1 marks that no layout has happened yet.
   */
  public int lastWidth = -1;

  public OvalAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    // The fill paint is created once the view has been attached.
    post(new Runnable() {
      @Override
      public void run() {
        initFillPaint(OvalAnimationView.this);
      }
    });
  }

  public static float startOffsetOf(OvalAnimationView view) {
    return view.startOffset;
  }

  public static float currentOffsetOf(OvalAnimationView view) {
    return view.currentOffset;
  }

  public static Context contextOf(OvalAnimationView view) {
    return view.context;
  }

  public static float setCurrentOffset(OvalAnimationView view, float offset) {
    view.currentOffset = offset;
    return offset;
  }

  public static Matrix matrixOf(OvalAnimationView view) {
    return view.matrix;
  }

  public static float[] matrixValuesOf(OvalAnimationView view) {
    return view.matrixValues;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (backgroundDrawable != null) {
      backgroundDrawable.draw(canvas);

      if (ovalsVisible
          && outerOvalRect != null
          && strokeOvalRect != null
          && fillOvalRect != null
          && fillPaint != null
          && outerOvalPaint != null
          && strokePaint != null) {
        // Only setTranslate and postTranslate with a zero y touch the matrix, so the ovals are
        // only shifted horizontally until the slide reaches 0.
        canvas.concat(matrix);

        canvas.drawOval(outerOvalRect, outerOvalPaint);
        canvas.drawOval(fillOvalRect, fillPaint);
        canvas.drawOval(strokeOvalRect, strokePaint);
      }
    } else { // Background was not initted, draw our fallback background color.
      int bgColor = ZoomThemeHelper.getCustomBackgroundColor(context);
      canvas.drawColor(Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int width = getWidth();

    // Only a width change rebuilds anything. The first layout skips updateOvalRects because
    // lastWidth is still -1, and later width changes force it.
    if (width != lastWidth) {
      if (backgroundDrawable == null) {
        backgroundDrawable = ZoomThemeHelper.getBackgroundDrawable(context);
        backgroundDrawable.setAlpha(255);
      }

      backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

      if (lastWidth != -1) {
        updateOvalRects(true);
      }

      lastWidth = width;
    }
  }

  public final void startSlideAnimation() {
    ovalsVisible = true;

    // The ovals start one screen width, scaled by sizeRatio, to the right and slide back to 0.
    startOffset = getResources().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;

    matrix.setTranslate(startOffset, 0);

    post(new Runnable() {
      @Override
      public void run() {
        // Only the animator's fraction drives the position; the 800 ms decelerating curve shapes
        // how quickly it nears 0.
        ValueAnimator slideInAnimation = ObjectAnimator.ofFloat(startOffset, 0);
        slideInAnimation.setInterpolator(new DecelerateInterpolator());
        slideInAnimation.setDuration(800);
        slideInAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animator) {
            if (matrix == null) {
              return;
            }

            matrix.getValues(matrixValues);

            // Translate by the difference between the current and the target horizontal position.
            float offsetValue = startOffset - matrixValues[2];
            // The new x translation works out to startOffset * (1 - fraction). With startOffset
            // 1080, fraction 0.5 and the matrix at 700, offsetValue is 380, animatedOffset is 540,
            // currentOffset is -160 and the matrix moves to 540. Reading the matrix on each frame
            // keeps each step relative to where it actually is.
            float animatedOffset = animator.getAnimatedFraction() * startOffset;
            currentOffset = -(animatedOffset - offsetValue);

            matrix.postTranslate(currentOffset, 0);

            postInvalidateOnAnimation();
          }
        });

        slideInAnimation.start();
      }
    });
  }

  public static Drawable backgroundDrawableOf(OvalAnimationView view) {
    return view.backgroundDrawable;
  }

  public final void showOvals() {
    ovalsVisible = true;
    postInvalidate();
  }

  public static void initFillPaint(OvalAnimationView view) {
    // This runs from the constructor's posted runnable, so fillPaint is null until then, which is
    // why onDraw and the tasks check for it.
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    view.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    view.fillPaint.setStyle(Paint.Style.FILL);
    view.fillPaint.setColor(ZoomThemeHelper.getReadyOvalFillColor(view.context));
  }

  /** The oval's bounds in this view. */
  public final RectF getOvalBounds() {
    return fillOvalRect;
  }

  /** The ready oval appears: StartTask animates it in. */
  public final void startAnimation() {
    post(new StartTask(this));
  }

  /** The oval's colours go back to the ready colours (ResumeTask). */
  public final void startRepeatingAnimation() {
    post(new ResumeTask(this));
  }

  /** The background fades from opaque to endAlpha over the duration (ClosingAnimationTask). */
  public final void startClosingAnimation(int endAlpha, int duration) {
    post(new ClosingAnimationTask(this, endAlpha, duration));
  }
}
