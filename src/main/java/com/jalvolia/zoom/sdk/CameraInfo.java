package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A camera preview size; also reads the SDK's files from app-local storage.
 */
public final class CameraInfo {
    public final int width;
    public final int height;

    public CameraInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Throws FileNotFoundException when the file does not exist.
     */
    public static byte[] readFile(Context context, String name) throws IOException {
        try (InputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static byte[] readEncryptedFile(Context context, String name, byte[] secret) throws Exception {
        return new SecretCipher(secret).decrypt(readFile(context, name));
    }
}
