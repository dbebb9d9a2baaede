/*
 * Dims the view except an oval face cut-out, with no border. It draws the dim layer and the hole
 * into an offscreen bitmap, so the CLEAR paint affects only that layer, then copies the bitmap
 * onto the view's canvas.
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

public class IDnowSelfieOverlay extends View {

    // we'll compute these each time onDraw() is called
    public RectF faceRect;

    // to do offscreen drawing
    public Canvas offscreenCanvas;
    public Bitmap offscreenBitmap;
    public Paint  bitmapPaint = new Paint();
    public Paint  dimPaint;
    public Paint  clearPaint;

    public IDnowSelfieOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    /**
     * Example for a 1000 x 2000 view: oval 765 x 900, upShift 360, offsets 550 and 117.5, giving
     * the rect (117.5, 190, 882.5, 1090). The width is 0.85 of the oval height, whatever the view
     * width.
     */
    public RectF computeFaceRect(float viewWidth, float viewHeight) {
        float faceOvalHeight = viewHeight * 0.45F;
        float upShift        = viewHeight * 0.18F;
        float faceOvalWidth  = faceOvalHeight * 0.85F;

        float verticalOffset   = ((viewHeight - faceOvalHeight) / 2);
        float horizontalOffset = ((viewWidth - faceOvalWidth) / 2);

        return new RectF(horizontalOffset, (Math.abs(verticalOffset - upShift)), viewWidth - horizontalOffset, viewHeight - verticalOffset - upShift);
    }

    public final void initPaints() {
        offscreenCanvas = null;
        dimPaint        = new Paint();
        // Black at alpha 165 out of 255 dims the camera preview behind the view.
        dimPaint.setColor(Color.argb(165, 0, 0, 0));
        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        faceRect = new RectF();
    }

    public IDnowSelfieOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override public void onDraw(Canvas canvas) {
        if (offscreenCanvas == null) {
            // Made once, at the size of the first canvas; every later draw reuses it.
            offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        }

        float viewWidth  = canvas.getWidth();
        float viewHeight = canvas.getHeight();
        // set copies the freshly computed values into the same faceRect object.
        faceRect.set(computeFaceRect(viewWidth, viewHeight));

        // dim backdrop
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        offscreenCanvas.drawRect(0, 0, offscreenCanvas.getWidth(), offscreenCanvas.getHeight(), dimPaint);

        // clear inner oval
        offscreenCanvas.drawOval(faceRect, clearPaint);
        // The bitmap is drawn with a default paint, so its transparent oval shows what lies
        // beneath the view.
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
    }


}
