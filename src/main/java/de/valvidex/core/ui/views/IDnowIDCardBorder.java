/*
 * Draws four rounded corner brackets to frame a card, each a separate path with its own paint, so
 * each corner can take its own color. updateCorners takes the four corner points and colors,
 * rebuilds every path from them and posts a redraw, while onDraw only strokes the stored paths.
 * Before the first updateCorners call the corners sit at (-200, -200) and the paths are null.
 * setColor recolors all four paints at once and leaves the geometry as it is.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.Vector2;

public class IDnowIDCardBorder extends View {

    /**
     * Rebuilt as new objects on every updateCorners call, and null until the first one.
     */
    public Path topLeftPath;
    public Path topRightPath;
    public Path bottomLeftPath;
    public Path bottomRightPath;

    /**
     * Updated in place through coords, so the same vectors are kept for the life of the view.
     */
    public Vector2 topLeftCorner;
    public Vector2 topRightCorner;
    public Vector2 bottomLeftCorner;
    public Vector2 bottomRightCorner;

    public Paint topLeftPaint;
    public Paint topRightPaint;
    public Paint bottomLeftPaint;
    public Paint bottomRightPaint;

    public IDnowIDCardBorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaintsAndCorners();
    }

    public IDnowIDCardBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintsAndCorners();
    }

    public final void initPaintsAndCorners() {
        topLeftPaint = new Paint();
        topRightPaint = new Paint();
        bottomRightPaint = new Paint();
        bottomLeftPaint = new Paint();

        stylePaint(topLeftPaint);
        stylePaint(topRightPaint);
        stylePaint(bottomLeftPaint);
        stylePaint(bottomRightPaint);

        // -200 on both axes puts every corner above and left of the view's origin, outside its
        // bounds.
        topLeftCorner = new Vector2(-200, -200);
        topRightCorner = new Vector2(-200, -200);
        bottomLeftCorner = new Vector2(-200, -200);
        bottomRightCorner = new Vector2(-200, -200);
    }

    /**
     * Points and colors both come clockwise from top-left: top-left, top-right, bottom-right,
     * bottom-left, all in pixels.
     */
    public void updateCorners(
            float topLeftX,
            float topLeftY,
            float topRightX,
            float topRightY,
            float bottomRightX,
            float bottomRightY,
            float bottomLeftX,
            float bottomLeftY, int topLeftColor, int topRightColor,
            int bottomRightColor, int bottomLeftColor) {
        ThemeColors.setPaintColor(topLeftPaint,topLeftColor);
        ThemeColors.setPaintColor(topRightPaint,topRightColor);
        ThemeColors.setPaintColor(bottomRightPaint,bottomRightColor);
        ThemeColors.setPaintColor(bottomLeftPaint, bottomLeftColor);
        topLeftCorner.coords[0] = topLeftX;
        topLeftCorner.coords[1] = topLeftY;

        topRightCorner.coords[0] = topRightX;
        topRightCorner.coords[1] = topRightY;

        bottomRightCorner.coords[0] = bottomRightX;
        bottomRightCorner.coords[1] = bottomRightY;

        bottomLeftCorner.coords[0] = bottomLeftX;
        bottomLeftCorner.coords[1] = bottomLeftY;

        // Each bracket arm reaches armLength from the corner. The arc's bounding square has
        // side arcSize, so its radius is half that, e.g. 10 of 20.
        int armLength = IDnowCommonUtils.dpToPx(getContext(), 40);
        int arcSize = IDnowCommonUtils.dpToPx(getContext(), 20);

        topLeftPath = new Path();
        // Example at density 1 with the corner at (100, 100): armLength 40 and arcSize 20 give a
        // start at (100, 140), a line to (100, 120), the arc from (100, 110) to (110, 100), then a
        // line to (140, 100).
        topLeftPath.moveTo(topLeftCorner.getX(), topLeftCorner.getY() + armLength);
        topLeftPath.lineTo(topLeftCorner.getX(), topLeftCorner.getY() + arcSize);
        // arcTo does not force a move, so a line joins the arm to the arc start at (x, y +
        // arcSize/2). It then sweeps 180° to 270°, ending at (x + arcSize/2, y).
        topLeftPath.arcTo(new RectF(
                topLeftCorner.getX(),
                topLeftCorner.getY(),
                topLeftCorner.getX() + arcSize,
                topLeftCorner.getY() + arcSize), 180, 90);
        topLeftPath.lineTo(topLeftCorner.getX() + armLength, topLeftCorner.getY());

        topRightPath = new Path();
        // The arc box lies left of and below the corner; from -90° a 90° sweep runs from (x -
        // arcSize/2, y) to (x, y + arcSize/2), so the arms reach left and down.
        topRightPath.moveTo(topRightCorner.getX() - armLength, topRightCorner.getY());
        topRightPath.lineTo(topRightCorner.getX() - arcSize, topRightCorner.getY());
        topRightPath.arcTo(new RectF(
                topRightCorner.getX() - arcSize,
                topRightCorner.getY(),
                topRightCorner.getX(),
                topRightCorner.getY() + arcSize), -90, 90);
        topRightPath.lineTo(topRightCorner.getX(), topRightCorner.getY() + armLength);

        bottomRightPath = new Path();
        // The arc box lies right of and above the corner; from 180° a -90° sweep runs from (x, y -
        // arcSize/2) to (x + arcSize/2, y), so the arms reach up and to the right.
        bottomRightPath.moveTo(bottomRightCorner.getX(), bottomRightCorner.getY() - armLength);
        bottomRightPath.lineTo(bottomRightCorner.getX(), bottomRightCorner.getY() - arcSize);
        bottomRightPath.arcTo(new RectF(
                bottomRightCorner.getX(),
                bottomRightCorner.getY() - arcSize,
                bottomRightCorner.getX() + arcSize,
                bottomRightCorner.getY()), 180, -90);
        bottomRightPath.lineTo(bottomRightCorner.getX() + armLength, bottomRightCorner.getY());

        bottomLeftPath = new Path();
        // The arc box lies left of and above the corner; from 0° a 90° sweep runs from (x, y -
        // arcSize/2) to (x - arcSize/2, y), so the arms reach up and to the left.
        bottomLeftPath.moveTo(bottomLeftCorner.getX(), bottomLeftCorner.getY() - armLength);
        bottomLeftPath.lineTo(bottomLeftCorner.getX(), bottomLeftCorner.getY() - arcSize);
        bottomLeftPath.arcTo(new RectF(
                bottomLeftCorner.getX() - arcSize,
                bottomLeftCorner.getY() - arcSize,
                bottomLeftCorner.getX(),
                bottomLeftCorner.getY()), 0, 90);
        bottomLeftPath.lineTo(bottomLeftCorner.getX() - armLength, bottomLeftCorner.getY());

        // postInvalidate queues the redraw on the UI thread, so the corners can be updated from
        // any thread.
        postInvalidate();
    }

    public final void stylePaint(Paint paint) {
        paint.setAntiAlias(true);
        // The width is 15 raw pixels, not dp, so the drawn thickness shrinks as screen density
        // rises.
        paint.setStrokeWidth(15.0F);
        paint.setStyle(Paint.Style.STROKE);
        // Round joins and caps give the arm ends and the arc seams rounded edges.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws nothing until updateCorners has run, since the paths are created only there.
     */
    @Override public void onDraw(Canvas canvas) {
        if (topLeftPath == null || topRightPath == null || bottomRightPath == null || bottomLeftPath == null) {
            return;
        }
        canvas.drawPath(topLeftPath, topLeftPaint);
        canvas.drawPath(topRightPath, topRightPaint);
        canvas.drawPath(bottomRightPath, bottomRightPaint);
        canvas.drawPath(bottomLeftPath, bottomLeftPaint);
    }

    /**
     * The stored paths are kept, so the brackets redraw in the new color at their last corners, or
     * not at all if updateCorners never ran.
     */
    public void setColor(int color) {
        ThemeColors.setPaintColor(topLeftPaint,color);
        ThemeColors.setPaintColor(topRightPaint,color);
        ThemeColors.setPaintColor(bottomLeftPaint,color);
        ThemeColors.setPaintColor(bottomRightPaint,color);
        postInvalidate();
    }
}
