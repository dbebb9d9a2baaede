// Stand-in for the RenderScript runtime (its driver and the intrinsics behind it), which the host lacks: under
// Robolectric RenderScript's classes run without a driver, so an allocation holds nothing and an intrinsic computes
// nothing. These Robolectric shadows of the calls the identity SDK's image processing makes (registered with
// `shadows=` in robolectric.properties) keep what is copied into an allocation, and run the two intrinsics in Java:
// an NV21 frame to its RGBA picture (BT.601), and the bicubic resize (handed on to the JDK's bicubic interpolation).
package renderscriptstub;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class RenderScriptShadows {

    private RenderScriptShadows() {
    }

    /** An allocation's contents: the bytes copied into it, or its picture (colour ints, X by Y of its type). */
    @Implements(Allocation.class)
    public static class AllocationShadow {
        byte[] bytes;
        int[] pixels;

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            Allocation allocation = Allocation.createTyped(rs, Type.createXY(rs, Element.RGBA_8888(rs), width, height));
            AllocationShadow shadow = Shadow.extract(allocation);
            shadow.pixels = new int[width * height];
            bitmap.getPixels(shadow.pixels, 0, width, 0, 0, width, height);
            return allocation;
        }

        @Implementation
        protected void copyFrom(byte[] data) {
            bytes = data.clone();
        }

        @Implementation
        protected void copyTo(Bitmap bitmap) {
            if (pixels != null) {
                bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    /** YUV to RGBA: the input's bytes are an NV21 frame (the luma plane, then V and U for each 2x2 block). */
    @Implements(ScriptIntrinsicYuvToRGB.class)
    public static class YuvToRgbShadow {
        Allocation input;

        @Implementation
        protected void setInput(Allocation in) {
            input = in;
        }

        @Implementation
        protected void forEach(Allocation out) {
            byte[] nv21 = ((AllocationShadow) Shadow.extract(input)).bytes;
            int width = out.getType().getX(), height = out.getType().getY();
            int[] pixels = new int[width * height];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int chroma = width * height + (j / 2) * width + (i & ~1);
                    int c = (nv21[j * width + i] & 0xff) - 16, v = (nv21[chroma] & 0xff) - 128, u = (nv21[chroma + 1] & 0xff) - 128;
                    pixels[j * width + i] = 0xff000000 | clamp((298 * c + 409 * v + 128) >> 8) << 16
                            | clamp((298 * c - 100 * u - 208 * v + 128) >> 8) << 8 | clamp((298 * c + 516 * u + 128) >> 8);
                }
            }
            ((AllocationShadow) Shadow.extract(out)).pixels = pixels;
        }

        static int clamp(int value) {
            return value < 0 ? 0 : Math.min(255, value);
        }
    }

    /** Bicubic resize of the input's picture to the output's size. */
    @Implements(ScriptIntrinsicResize.class)
    public static class ResizeShadow {
        Allocation input;

        @Implementation
        protected void setInput(Allocation in) {
            input = in;
        }

        @Implementation
        protected void forEach_bicubic(Allocation out) {
            int width = input.getType().getX(), height = input.getType().getY();
            int outWidth = out.getType().getX(), outHeight = out.getType().getY();
            BufferedImage source = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            source.setRGB(0, 0, width, height, ((AllocationShadow) Shadow.extract(input)).pixels, 0, width);
            BufferedImage scaled = new BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.drawImage(source, 0, 0, outWidth, outHeight, null);
            graphics.dispose();
            ((AllocationShadow) Shadow.extract(out)).pixels = scaled.getRGB(0, 0, outWidth, outHeight, null, 0, outWidth);
        }
    }
}
