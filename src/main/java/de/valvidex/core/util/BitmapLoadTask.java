package de.valvidex.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * extension of {@link AsyncTask} with the purpose
 * of loading a bitmap in a background thread
 */
public class BitmapLoadTask extends AsyncTask<byte[], Void, Bitmap> {

    /**
     * A weak reference, so a pending task does not keep the view alive. If the view is gone on
     * completion, the bitmap is dropped.
     */
    public final WeakReference<ImageView> imageView;
    public byte[] imageBytes;

    /**
     * Primary constructor
     * @param imageView the image view that the loaded bitmap is supposed to be loaded into
     */
    public BitmapLoadTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    public Bitmap doInBackground(byte[]... byteArrays) {
        // Only the first array is decoded; any further arguments are ignored. Data that cannot be
        // decoded gives null and leaves the view unchanged.
        imageBytes = byteArrays[0];
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if(imageView != null && bitmap != null) {
            ImageView value = imageView.get();
            if(value != null) {
                value.setImageBitmap(bitmap);
            }
        }
    }
}
