/*
 * Draws an opaque backdrop over the capture area, with a rounded-rectangle window cut through it
 * and outlined, plus a horizontal divider for passports. The constructor posts initFrame, which
 * builds the clearing and stroke paints from the current customization. Each layout recomputes the
 * window rectangle, and onDraw draws only the backdrop until setIDType has been called.
 * StrokeFadeInTask and StrokeFadeOutTask reach the stroke paint through strokePaintOf and animate
 * its alpha.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IdFrameView extends View
{

  public int strokeWidth;
  public Paint clearPaint;
  public Paint strokePaint;
  public int cornerRadius;
  public boolean frameLaidOut = false;
  public float lineY;
  public RectF frameRect;
  public ZoomIDType idType = ZoomIDType.ID_CARD;
  public boolean typeSet = false;
  public Context context;

  public IdFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Paints are created once the view has been attached.
    post(new Runnable() {
      @Override
      public void run() {
        initFrame(IdFrameView.this);
      }
    });
  }

  public static Paint strokePaintOf(IdFrameView view) {
    return view.strokePaint;
  }

  public static Context contextOf(IdFrameView view) {
    return view.context;
  }

  public static void initFrame(IdFrameView view) {
    int borderRadius = ZoomSDK.currentCustomization.idScanCustomization.captureFrameCornerRadius;

    if (borderRadius == -1) {
      borderRadius = 12;
    }

    // The corner radius in dp is scaled by widthPixels over dpToPx(340), times the aspect ratio
    // over the fixed constant. It is then rounded, converted to pixels and multiplied by
    // sizeRatio. With a scale of 1 and the default 12, the result is round(dpToPx(12) *
    // sizeRatio).
    view.cornerRadius = Math.round(AppUtils.dpToPx(Math.round(borderRadius
        * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * (ScreenUtils.getScreenAspectRatio() / 1.7777777777777777777777777777778f))))
        * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

    int borderThickness = ZoomSDK.currentCustomization.idScanCustomization.captureFrameStrokeWidth;

    if (borderThickness == -1) {
      borderThickness = 2;
    }

    // A non-zero thickness stays at least 1 dp after scaling, while 0 stays 0; for example, 1
    // scaled by 0.4 rounds to 0 and is lifted back to 1.
    borderThickness = Math.max(borderThickness == 0 ? 0 : 1, Math.round(borderThickness
        * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * (ScreenUtils.getScreenAspectRatio() / 1.7777777777777777777777777777778f))));
    view.strokeWidth = Math.round(AppUtils.dpToPx(borderThickness) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    view.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    view.clearPaint.setStyle(Paint.Style.FILL);
    view.clearPaint.setAlpha(0);
    // CLEAR wipes the pixels under the shape on the view's layer, which opens the window through
    // the backdrop drawn first.
    view.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    view.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    view.strokePaint.setStyle(Paint.Style.STROKE);
    view.strokePaint.setStrokeWidth(Math.round(view.strokeWidth));
    view.strokePaint.setColor(ZoomThemeHelper.getBorderColor(view.context));
  }

  @Override
  public void onDraw(Canvas canvas) {
    int bgColor = ZoomThemeHelper.getCaptureBackgroundColor(context);
    // The alpha is forced to 255, so the backdrop is fully opaque whatever alpha the theme colour
    // carries.
    canvas.drawColor(Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));

    if (!typeSet || frameRect == null ) {
      return;
    }

    if (clearPaint != null && strokePaint != null) {
      // The hole is cleared before the stroke is drawn, so the outline lands on top of it rather
      // than being erased.
      canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint);
      canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, strokePaint);

      if (idType == ZoomIDType.PASSPORT) {
        canvas.drawLine(frameRect.left, lineY, frameRect.left + frameRect.width(), lineY, strokePaint);
      }
    }
  }

  @Override
  public void onLayout(boolean b, int i, int i1, int i2, int i3) {
    super.onLayout(b, i, i1, i2, i3);

    updateFrameRect(true);
  }

  private void updateFrameRect(boolean force) {
    if (frameLaidOut && !force) {
      return;
    }

    frameLaidOut = true;

    int width = getWidth();
    int height = getHeight();
    float sideMargins = AppUtils.dpToPx(20);
    sideMargins *= Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * (ScreenUtils.getScreenAspectRatio() / 1.7777777777777777777777777777778f);
    sideMargins *= ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
    sideMargins = Math.round(sideMargins);
    // The window's height is 0.632 of its width and the window is centred vertically. With width
    // 1080, height 1920 and side margins 60, the window is 960 by 606.72 and each vertical margin
    // is 656.64. Before layout the width and height are 0, so a rect built then holds only until
    // onLayout forces a recompute.
    float verticalMargins = ((height) - ((width - (sideMargins * 2)) * 0.632f)) / 2;

    frameRect = new RectF();
    frameRect.set(sideMargins, verticalMargins, width - sideMargins, height - verticalMargins);

    // Passport divider line at about 83% of the frame height.
    lineY = frameRect.top + Math.round(frameRect.height() * 0.8333f);
  }

  public void setIDType(ZoomIDType idType) {
      this.idType = idType;
      typeSet = true;
      postInvalidate();
  }

  public final RectF getFrameRect() {
    if (frameRect == null) {
      updateFrameRect(false);
    }

    return frameRect;
  }
}
