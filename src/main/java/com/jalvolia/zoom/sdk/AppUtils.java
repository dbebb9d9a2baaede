package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.WindowManager;

import java.security.SecureRandom;

public final class AppUtils {
    public static final SecureRandom random = new SecureRandom();

    /**
     * The key the app is known by: its package name.
     */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Pixels in dp. */
    public static float getWidthScale(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void logError(String message) {
        Log.e(ErrorLogger.TAG, String.valueOf(message));
    }

    public static void reportError(String message) {
        Log.e(ErrorLogger.TAG, String.valueOf(message));
    }

    public static void logMessage(String message) {
        Log.i(ErrorLogger.TAG, String.valueOf(message));
    }

    /**
     * Random bytes, at least minLength and fewer than maxLength of them.
     */
    public static byte[] randomBytes(int minLength, int maxLength) {
        byte[] bytes = new byte[minLength + random.nextInt(maxLength - minLength)];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Random letters and digits, at least minLength and fewer than maxLength of them.
     */
    public static String randomString(int minLength, int maxLength) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        int length = minLength + random.nextInt(maxLength - minLength);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
