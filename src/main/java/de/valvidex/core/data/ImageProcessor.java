/*
 * Converts and reshapes images as Bitmaps, using one RenderScript context that is made per
 * instance and shared by every call. Raw YUV bytes become an ARGB_8888 bitmap, which can then be
 * resized, cropped or compressed to JPEG bytes. The methods that take a BitmapHolder check it with
 * hasBitmap first.
 */
package de.valvidex.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;

public class ImageProcessor {

    public RenderScript renderScript;

    public ImageProcessor(Context context) {
        this.renderScript = RenderScript.create(context);
    }

    /**
     * Returns null when the holder has no bitmap. Otherwise it returns a new w by h bitmap with
     * the source's config, scaled with bicubic filtering.
     */
    public BitmapHolder resizeBitmap(BitmapHolder holder, int w, int h) {
        BitmapHolder bmHolder = null;

        if (hasBitmap(holder)) {
            RenderScript rs = renderScript;
            Allocation input = Allocation.createFromBitmap( rs, holder.bitmap);
            Element elem = input.getElement();

            Bitmap output = holder.bitmap.createBitmap(w, h, holder.bitmap.getConfig());
            Allocation out = Allocation.createTyped(rs, Type.createXY(rs, input.getElement(), w, h));

            ScriptIntrinsicResize resize = ScriptIntrinsicResize.create(rs);
            resize.setInput(input);
            resize.forEach_bicubic(out);

            out.copyTo(output);
            bmHolder = new BitmapHolder(output);
        }

        return bmHolder;
    }

    /**
     * Returns null without a bitmap. Bitmap.createBitmap throws IllegalArgumentException if the
     * rectangle leaves the source, for example x 100 with w 600 on a 640-wide bitmap.
     */
    public BitmapHolder cropBitmap(BitmapHolder holder, int x, int y, int w, int h) {
        BitmapHolder bmHolder = null;

        if (hasBitmap(holder)) {
            bmHolder = new BitmapHolder(Bitmap.createBitmap(holder.bitmap, x, y, w, h));
        }

        return bmHolder;
    }

    /**
     * Converts a YUV frame to an ARGB_8888 bitmap using RenderScript.
     */
    public BitmapHolder yuvToBitmap(byte[] inputFrame, int width, int height) {
        RenderScript rs = this.renderScript;
        long tm = System.currentTimeMillis();

        // The input is a flat one-dimensional byte allocation sized to the array, while the output
        // is a width by height RGBA allocation. A 640 by 480 call therefore yields 307200 pixels.
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(inputFrame.length);
        Allocation in = Allocation.createTyped(
                rs,
                yuvType.create(),
                Allocation.USAGE_SCRIPT
        );
        in.copyFrom(inputFrame);

        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
                .setX(width)
                .setY(height);
        Allocation out = Allocation.createTyped(
                rs,
                rgbaType.create()
        );

        // Conversion
        ScriptIntrinsicYuvToRGB yuvToRgb = ScriptIntrinsicYuvToRGB.create(
                rs,
                Element.RGBA_8888(rs)
        );
        yuvToRgb.setInput(in);
        yuvToRgb.forEach(out);

        Bitmap output = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
        );

        out.copyTo(output);
        String msg = "Conversion to Bitmap: " + (System.currentTimeMillis() - tm) + "ms";

        return new BitmapHolder(output);
    }

    /**
     * Returns false for a null holder or for a holder whose bitmap is null.
     */
    public final boolean hasBitmap(BitmapHolder holder) {
        return null != holder && null != holder.bitmap;
    }

    /**
     * quality is the JPEG quality handed to Bitmap.compress, from 0 to 100. Without a bitmap the
     * result is a new two-byte array, not null.
     */
    public byte[] toJpegBytes(BitmapHolder holder, int quality) {
        if (hasBitmap(holder)) {
            Bitmap bitmap = holder.bitmap;
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, blob);
            byte[] buffer = blob.toByteArray();

            return buffer;
        }

        return new byte[2];
    }
}
