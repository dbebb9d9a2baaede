/*
 * Wraps raw pixel bytes with width and height so camera frames can be passed around and turned
 * back into Bitmaps; fromBitmap copies a Bitmap's pixels out, and toBitmap rebuilds an ARGB_8888
 * Bitmap from them.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A utility class which makes it easier to marshal bitmaps of camera frames
 */
public final class RawBitmap implements Serializable {

  public final int width, height;
  public byte[] pixels;

  static {
    // Runs the native method a once, when the class is initialized.
    a();
  }

  public RawBitmap(byte[] pixels, int width, int height) {
    this.pixels = pixels;
    this.width = width;
    this.height = height;
  }

  public static RawBitmap fromBitmap(Bitmap bitmap) {
    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();

    ByteBuffer buffer =
      ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
    bitmap.copyPixelsToBuffer(buffer);

    byte[] pixels = buffer.array();

    return new RawBitmap(pixels, width, height);
  }

  public final byte[] getBytes() {
    return pixels;
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  /**
   * pixels must hold at least width * height * 4 bytes in ARGB_8888 layout; for example, 100x50
   * needs 20000 bytes.
   */
  public final Bitmap toBitmap() {
    Bitmap bitmap =
      Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);

    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(this.pixels));

    return bitmap;
  }

  public static native void a();
}
