/*
 * Fits a texture view to the video's aspect ratio: after each measure pass it compares the view's
 * ratio with the video's and stretches one axis by their quotient, unless capture quality is "1"
 * and the needed horizontal stretch exceeds 1.4, in which case both scales are reset to 1.
 */
package de.valvidex.core.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.size.AspectRatio;

/**
 * A TextureView that scales its content to the aspect ratio of the video
 */
public class IDnowVideoRenderer extends TextureView {

    /**
     * Zero means the video size is unknown, and onMeasure leaves the current scale untouched until
     * both sizes are set.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Horizontal stretch from the last measure pass; shouldScale reads it.
     */
    public float scaleFactor;

    public IDnowVideoRenderer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDnowVideoRenderer(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * False only when capture quality is "1" and the horizontal stretch exceeds 1.4.
     */
    public boolean shouldScale () {
        return !"1".equals(IDnowOrchestrator.getInstance().captureManager.quality) || !(scaleFactor > 1.4f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoHeight != 0 && videoWidth != 0) {
            float scaleX = 1f;
            scaleFactor = 1f;

            // scale the content to match the aspect ratio of the video
            final var ratio = AspectRatio.of(width, height);
            final var currentCameraRatio = AspectRatio.of(videoWidth, videoHeight);
            // Only one axis is stretched, vertically when the view's ratio is at least the video's
            // and horizontally otherwise, each time by the larger ratio over the smaller.
            if (ratio.getRatio() >= currentCameraRatio.getRatio()) {
                scaleX = ratio.getRatio() / currentCameraRatio.getRatio();
            } else {
                scaleFactor = currentCameraRatio.getRatio() / ratio.getRatio();
            }

            if (shouldScale()){
                this.setScaleX(scaleFactor);
                // The local scaleX holds the vertical factor.
                this.setScaleY(scaleX);
            } else {
                this.setScaleX(1f);
                this.setScaleY(1f);
            }
        }
    }
}
