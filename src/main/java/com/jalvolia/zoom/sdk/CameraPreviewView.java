package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The SurfaceView of the legacy camera preview, measured to the preview's aspect ratio.
 */
public final class CameraPreviewView extends SurfaceView {
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public CameraPreviewView(Context context) {
        super(context);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        } else {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
