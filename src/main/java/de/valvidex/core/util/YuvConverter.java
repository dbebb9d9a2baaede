package de.valvidex.core.util;

import android.graphics.ImageFormat;
import android.media.Image;

import de.valvidex.core.capture.CameraController;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * @brief utility class for conversion of graphic formats
 * this class extends java.lang.Object
 */
public class YuvConverter {

    /**
     * Copy YUV with stride
     * @param src input data
     * @param dst output data
     * @param width image width
     * @param height image height
     * @param yStride stride value
     * @param uvStride stride value
     * @return dst holding the copied YUV data
     */
    public static byte[] copyYuvWithStride(byte[] src, byte[] dst, int width, int height, int yStride, int uvStride) {
        // copy Y
        for (int row = 0; row < height; row++) {
            // Copies width bytes per row and drops the yStride − width padding, so dst is packed:
            // width 640 with yStride 704 skips 64 bytes per row.
            System.arraycopy(src, row * yStride + 0, dst, row * width + 0, width);
        }

        // interleave the two planar chroma sources into dst
        int firstChromaBase = yStride * height;
        int chromaHeight = height / 2;
        // The second chroma plane starts chromaHeight rows of uvStride after the first. For height
        // 480, yStride 704 and uvStride 352, that is 337920 and 422400.
        int secondChromaBase = uvStride * chromaHeight + firstChromaBase;
        int dstBase = height * width;
        int chromaWidth = width / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                int rowOffset = row * uvStride;
                // Writes first/second chroma pairs after the luma. dst must hold at least width ×
                // height × 3 / 2 bytes, which is 460800 for 640×480.
                dst[dstBase] = src[firstChromaBase + col + rowOffset];
                dst[dstBase + 1] = src[secondChromaBase + col + rowOffset];
                dstBase += 2;
            }
        }
        return dst;
    }

    /**
     * name has no prefix or extension: "checkmark" gives "animation_checkmark.json".
     */
    public static String getAnimationFile(String name) {
        return "animation_" + name + ".json";
    }

    /**
     * Copy images
     * @param image input image
     * @return frame buffer with copy of image
     */
    public static CameraController.FrameBuffer imageToYuv(Image image) {
        // Expects three planes, with Y first.
        Image.Plane[] in = image.getPlanes();
        ByteBuffer yPlane = in[0].getBuffer();
        ByteBuffer uPlane = in[1].getBuffer();
        ByteBuffer vPlane = in[2].getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int bitsPerPixel = ImageFormat.getBitsPerPixel(image.getFormat());
        int yStride = in[0].getRowStride();
        int uvPixelStride = in[1].getPixelStride();

        CameraController.FrameBuffer fb = new CameraController.FrameBuffer();

        int off0 = width * height;
        // YUV_420_888 reports 12 bits per pixel, so 640×480 allocates 460800 bytes.
        fb.data = new byte[bitsPerPixel * off0 / 8];
        // length is the Y buffer's remaining byte count, not the size of data.
        fb.length = yPlane.remaining();
        vPlane.remaining();
        uPlane.remaining();
        int rowPadding = yStride - width;
        // Copy Y
        if (width != yStride) {
            // Compensate source stride
            off0 = 0;
            for (int i = 0; i < height; i++) {
                yPlane.get(fb.data, off0, width);
                off0 += width;
                // The final row may have no trailing padding. The loop stops before it moves the
                // position past the limit, which would throw.
                if (yPlane.limit() <= yPlane.position() + rowPadding) {
                    break;
                }
                // Skip stride padding
                ((Buffer) yPlane).position(yPlane.position() + rowPadding);
            }
        } else {
            // Source has no extra stride
            yPlane.get(fb.data, 0, off0);
        }

        int chromaRows = height / 2;
        // A pixel stride of 1 means U and V are separate planar planes, so each chroma row is half
        // the width in bytes.
        if (uvPixelStride == 1) {
            width /= 2;
        }
        // Copy chroma
        for (int i = 0; i < chromaRows - 1; i++) {
            if (uvPixelStride == 1) {
                // interleave V and U taken from separate planes
                for (int j = 0; j < width; j++) {
                    fb.data[off0++] = vPlane.get();
                    fb.data[off0++] = uPlane.get();
                    if (j == rowPadding) {
                        ((Buffer) uPlane).position(uPlane.position() + rowPadding);
                        ((Buffer) vPlane).position(vPlane.position() + rowPadding);
                    }
                }
            } else {
                // V plane already holds the interleaved chroma
                vPlane.get(fb.data, off0, width);
                ((Buffer) vPlane).position(vPlane.position() + rowPadding);
                off0 += width;
            }
        }
        if (uvPixelStride != 1) {
            // In an interleaved plane, the last row ends one byte short of width. It is read with
            // width − pixelStride + 1 bytes, which is 639 for width 640 and stride 2.
            vPlane.get(fb.data, off0, width - uvPixelStride + 1);
        }
        return fb;
    }
}
