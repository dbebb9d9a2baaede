/*
 * Dims the view except a card-shaped rounded rectangle, cutting the hole in an offscreen bitmap
 * that is then copied onto the view's canvas. The card's size and position come from three
 * fractions, which setCardRatios can change at runtime to trigger a redraw. Each draw also records
 * the canvas size in viewWidth and viewHeight.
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

public class IDnowLNIDcardOverlay extends View {
    /**
     * widthFraction is of the view width, heightFraction of the card width, and verticalOffset of
     * the view height.
     */
    public float widthFraction;
    public float heightFraction;
    public float verticalOffset;

    public Canvas offscreenCanvas;
    public Bitmap offscreenBitmap;
    public Paint  bitmapPaint = new Paint();
    public Paint  dimPaint;
    public Paint  clearPaint;

    public RectF  cardRect;
    public float  viewWidth;

    public float  viewHeight;

    public IDnowLNIDcardOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    /**
     * Example for a 1000 x 2000 view with the defaults: card 920 x 598, offset 400, vPad 701, hPad
     * 40, giving the rect (40, 301, 960, 899), moved up 400 from centre.
     */
    public RectF computeCardRect(float viewW, float viewH) {
        float cardW = viewW * widthFraction;
        float cardH = cardW * heightFraction;
        float offset = viewH * verticalOffset;

        float vPad = (viewH - cardH) / 2;
        float hPad = (viewW - cardW) / 2;

        return new RectF(hPad, Math.abs(vPad - offset), viewW - hPad, viewH - vPad - offset);
    }

    public final void initPaints() {
        offscreenCanvas = null;
        dimPaint        = new Paint();
        dimPaint.setColor(Color.argb(165, 0, 0, 0));
        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cardRect = new RectF();

        widthFraction  = 0.92f;
        heightFraction = 0.65f;
        verticalOffset = 0.2f;
    }

    /** At runtime, adjust how you define the card in normalized coordinates. */
    public void setCardRatios(float widthFrac, float heightFrac, float vertOffset) {
        this.widthFraction  = widthFrac;
        this.heightFraction = heightFrac;
        this.verticalOffset = vertOffset;
        // invalidate only schedules a redraw, and it must be called on the UI thread.
        invalidate();
    }

    public IDnowLNIDcardOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override public void onDraw(Canvas canvas) {
        if (offscreenCanvas == null) {
            // Made once, at the size of the first canvas; later draws clear and reuse it so the
            // dim layer does not stack.
            offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        } else {
            offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        // Stored on the view at each draw, not just computed locally.
        viewWidth  = canvas.getWidth();
        viewHeight = canvas.getHeight();
        cardRect.set(computeCardRect(viewWidth, viewHeight));
        // dim backdrop
        offscreenCanvas.drawRect(0, 0, offscreenCanvas.getWidth(), offscreenCanvas.getHeight(), dimPaint);
        // Corner radii are 30 raw pixels, not dp, and CLEAR mode turns the rounded card area fully
        // transparent.
        offscreenCanvas.drawRoundRect(cardRect, 30F, 30F, clearPaint);

        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
    }
}
