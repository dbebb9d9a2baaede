package de.valvidex.core.data;

import android.graphics.Bitmap;

/**
 * Carries a bitmap between the conversion steps of ImageProcessor; the bitmap may be null.
 */
public class BitmapHolder {

    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
