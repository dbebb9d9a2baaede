package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that measures itself to the camera preview's aspect ratio.
 */
public final class AutoFitTextureView extends TextureView {
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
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
