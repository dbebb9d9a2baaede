package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

/**
 * A spinning arc, one turn a second.
 */
public class SpinnerDrawable extends ProgressIndicator implements Animatable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running = false;
    public long startTime;

    public SpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        paint.setAlpha(alpha);
        RectF oval = new RectF(bounds);
        oval.inset(stroke, stroke);
        float angle = running ? ((SystemClock.uptimeMillis() - startTime) % 1000) * 0.36f : 0f;
        canvas.drawArc(oval, angle, 270f, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
