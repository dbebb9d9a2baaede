/*
 * Dims the whole view except an oval cut-out, which gets a stroked border in the theme's WHITE
 * color. Each draw goes to an offscreen bitmap, so the CLEAR paint punches a hole in the dim layer
 * only, and the bitmap is then copied onto the view's canvas. The oval is worked out again on
 * every draw from the view size and two ratios.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import de.valvidex.core.ui.ThemeColors;

public class IDnowJalvoLiaOverlay extends View {

    public RectF ovalRect;

    public Canvas offscreenCanvas;
    public Bitmap offscreenBitmap;
    public Paint  bitmapPaint = new Paint();
    public Paint  dimPaint;
    public Paint  clearPaint;
    public Paint  strokePaint;

    public IDnowJalvoLiaOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    /**
     * Example for a 1000 x 2000 view: height 900, width 603, shift 200, offsets 550 and 198.5,
     * giving the rect (198.5, 350, 801.5, 1250). With the ratios set in initPaints verticalOffset
     * is 0.275 of the height, above shift, so abs leaves the top unchanged.
     */
    public RectF computeOval(float viewWidth, float viewHeight) {
        float ovalHeight = heightRatio * viewHeight;
        float ovalWidth  = widthRatio * ovalHeight;
        float shift      = 0.1F * viewHeight;
        float verticalOffset   = ((viewHeight - ovalHeight) / 2);
        float horizontalOffset = ((viewWidth - ovalWidth) / 2);

        return new RectF(horizontalOffset, (Math.abs(verticalOffset - shift)), viewWidth - horizontalOffset, viewHeight - verticalOffset - shift);
    }

    /**
     * widthRatio scales the oval's height, not the view's width, so the oval keeps its shape on
     * any screen width.
     */
    public float widthRatio;
    public float heightRatio;

    public final void initPaints() {
        offscreenCanvas = null;
        widthRatio      = 0.67f;
        heightRatio     = 0.45f;
        dimPaint        = new Paint();
        // Black at alpha 165 out of 255 dims the camera preview behind the view.
        dimPaint.setColor(Color.argb(165, 0, 0, 0));
        clearPaint = new Paint();
        // Under CLEAR mode the paint's color has no effect, and drawn pixels become fully
        // transparent.
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint       = new Paint();
        int borderColor   = ThemeColors.getColor(ThemeColors.ColorRole.WHITE);
        strokePaint.setColor(borderColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        ovalRect = new RectF();
    }

    public IDnowJalvoLiaOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override public void onDraw(Canvas canvas) {
        if (offscreenCanvas == null) {
            // Made once, at the size of the first canvas; later draws clear and reuse it.
            offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        } else {
            // Without this clear, each frame's dim rectangle would stack over the last one and
            // darken the backdrop.
            offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        float viewWidth  = canvas.getWidth();
        float viewHeight = canvas.getHeight();
        ovalRect.set(computeOval(viewWidth, viewHeight));

        // dim backdrop
        offscreenCanvas.drawRect(0, 0, offscreenCanvas.getWidth(), offscreenCanvas.getHeight(), dimPaint);

        // clear inner oval
        offscreenCanvas.drawOval(ovalRect, clearPaint);

        // draw border
        offscreenCanvas.drawOval(ovalRect, strokePaint);
        // The border is drawn after the clear, so the hole does not erase it.
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
    }

}
