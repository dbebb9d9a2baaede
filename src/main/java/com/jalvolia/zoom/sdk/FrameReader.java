package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Reads the camera2 preview frames and hands them on as NV21 bytes.
 */
public final class FrameReader {
    public interface FrameListener {
        void onFrame(byte[] frame, Size size);
    }

    public final Size size;
    public final ImageReader imageReader;
    public final HandlerThread thread;
    public FrameListener listener;

    public FrameReader(Context context, Size size) {
        this.size = size;
        this.thread = new HandlerThread("ZoomFrameReader");
        this.thread.start();
        this.imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
        this.imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                try {
                    FrameListener frameListener = listener;
                    if (frameListener != null) {
                        frameListener.onFrame(toNv21(image), FrameReader.this.size);
                    }
                } finally {
                    image.close();
                }
            }
        }, new Handler(thread.getLooper()));
    }

    public Surface getSurface() {
        return imageReader.getSurface();
    }

    public void start(FrameListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        imageReader.close();
        thread.quitSafely();
    }

    public static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        for (int row = 0; row < height; row++) {
            y.position(row * rowStride);
            y.get(nv21, row * width, width);
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int out = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[out++] = v.get(index);
                nv21[out++] = u.get(index);
            }
        }
        return nv21;
    }
}
